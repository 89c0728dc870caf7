/*
 * Sends an encrypted, signed group mail to the other devices of a conversation once a group
 * session is available. The request is serialized to JSON and encrypted with the session's sender
 * key and IV. It is signed with the local private identity key over the ciphertext's hash. A chain
 * then fetches device ids with a messenger token and filters them by the local device id. It
 * records each remaining id in senders and ensures a session per device. It collects the results
 * into one list, batches them, and builds and submits the mail requests.
 */
package unnamed

import com.google.gson.Gson
import com.elrelix.chat_implementation.models.e2ee.GroupSession
import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest
import com.elrelix.chat_implementation.models.e2ee.request.GetDeviceIdsRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.BackpressureStrategy
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.whispersystems.libsignal.ecc.Curve

class GroupSessionConsumer(
    val owner: GroupChatPresenter,
    val request: DeleteMailRequest,
    val deviceIds: List<SimpleObject>,
    val dependency: GroupSessionStore,
    val senders: ArrayList<Int>
) : Consumer<GroupSession> {
    override fun accept(session: GroupSession) {
        val senderId = SessionPreferences.getE2eeDeviceId()
        val data = Gson().toJson(request)
        // A null sender key, key or iv throws here, before any network call.
        val cipherText = GroupCipher.getCipherText(session.senderKey!!.key!!, session.senderKey!!.iv!!, data.toByteArray(Charsets.UTF_8))
        val b64Encoder = Base64Util.Companion
        val prvKey = b64Encoder.toByteArray(SessionPreferences.getE2eePrivateIdentityKey())
        val sign = Curve.calculateSignature(Curve.decodePrivatePoint(prvKey), GroupCipher.getHash(cipherText))
        val deviceRequest = GetDeviceIdsRequest(deviceIds)
        // The subscription is kept in owner.disposables. doOnNext runs after
        // observeOn(mainThread), so senders is filled on the main thread.
        owner.disposables.add(
            MessengerTokenManager.getToken().toObservable().flatMap(DeviceIdsFetchFunction<Any, Any>(deviceRequest))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(DevicesMapper)
                .flatMapIterable(DeviceIdListValidator)
                .filter(ExcludeIdPredicate(senderId))
                .doOnNext { senders.add(it.id) }
                .toFlowable(BackpressureStrategy.BUFFER).flatMap { dependency.createSessionIfNeeded(session, it, request.conversationId) }
                .toList()
                .toFlowable()
                .observeOn(Schedulers.io())
                .flatMap(MailRequestBatcher)
                .observeOn(AndroidSchedulers.mainThread())
                .map(MailBuilder<Any, MultipleGroupDeviceInsertMailRequest>(this, session, cipherText, sign))
                .subscribe(MailRequestConsumer(this),
                    { it.printStackTrace() })
        )
    }
}
