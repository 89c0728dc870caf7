package unnamed

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import com.elrelix.chat_implementation.models.e2ee.response.Mail

/**
 * Turns a received mail into a decryption stream for the sender's device.
 */
class MailSendMapper<T>(@JvmField val classType: Class<*>) : Function<Mail, Flowable<T>> {

    override fun apply(it: Mail): Flowable<T> {
        // Throws when the mail has no sender.
        val deviceId = it.sender!!.deviceId

        // Device lookup runs on the IO scheduler; decryption continues after the switch to the main
        // thread.
        return MessengerTokenManager.getToken()
            .flatMap(DeviceFetchMapper(deviceId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(MailDecryptor<T>(this, it, deviceId))
    }
}
