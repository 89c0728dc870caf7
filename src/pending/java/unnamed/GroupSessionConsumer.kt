package unnamed

import com.google.gson.Gson
import com.elrelix.chat_implementation.models.e2ee.GroupSession
import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest
import com.elrelix.chat_implementation.models.e2ee.request.GetDeviceIdsRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.whispersystems.libsignal.ecc.Curve

class GroupSessionConsumer(
    val owner: GroupChatPresenter,
    val request: DeleteMailRequest,
    val deviceIds: List<String>,
    val dependency: GroupSessionStore,
    val senders: ArrayList<String>
) : Consumer<GroupSession> {
    /**
     * Encrypts a delete request with the group sender key and signs it, then mails it to the
     * recipient devices.
     */
    override fun accept(session: GroupSession) {
        val senderId = SharedPreferencesUtils.getE2eeDeviceId()
        val data = Gson().toJson(request)
        // The request JSON is encrypted as UTF-8 bytes; a missing key or IV throws.
        val cipherText = GroupCipher.getCipherText(session.senderKey!!.key!!, session.senderKey!!.iv!!, data.toByteArray(Charsets.UTF_8))
        val b64Encoder = Base64Util.Companion
        val prvKey = b64Encoder.toByteArray(SharedPreferencesUtils.getPrivateIdentityKey())
        // The hash of the ciphertext is signed with the local identity key, so receivers can check
        // the sender.
        val sign = Curve.calculateSignature(Curve.decodePrivatePoint(prvKey), GroupCipher.getHash(cipherText))
        val deviceRequest = GetDeviceIdsRequest(deviceIds)
        owner.compositeDisposable.add(
            ApiClient.getToken().flatMap(DeviceIdsFetchFunction(deviceRequest))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(DevicesMapper)
                .filter(DeviceIdListValidator)
                .filter(ExcludeIdPredicate(senderId))
                .doOnNext(GroupSessionInserter(this, session))
                .map(SenderListMapper(this))
                .toList()
                .toObservable()
                .observeOn(Schedulers.io())
                .flatMap(MailRequestBatcher)
                .observeOn(AndroidSchedulers.mainThread())
                .map(MailBuilder(this, session, cipherText, sign))
                .subscribe(MailRequestConsumer(this),
                    ServerErrorCallback(this))
        )
    }
}
