package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Mail

/**
 * Turns a received mail into a decryption stream for the sender's device.
 */
class MailSendMapper<T, R>(@JvmField val classType: Class<*>) : sXb<Mail, FWb<T>> {

    override fun apply(it: Mail): FWb<T> {
        // Throws when the mail has no sender.
        val deviceId = it.getSender()!!.getDeviceId()

        // Device lookup runs on the IO scheduler; decryption continues after the scheduler switch
        // from _Wb.
        return MessengerTokenManager.getToken()
            .a(DeviceFetchMapper(deviceId))
            .b(IoScheduler.b())
            .a(_Wb.a())
            .c(MailDecryptor(this, it, deviceId))
    }
}
