/*
 * Sends a clear-history request to other devices over a group session, then refreshes the
 * conversation. For each GroupSession it encrypts the JSON request with the sender key and signs a
 * hash of the ciphertext with the local private identity key. It then starts a reactive chain
 * whose subscription joins the presenter's disposables.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.GroupSession
import com.elrelix.chat_implementation.models.e2ee.request.ClearHistoryRequest
import com.elrelix.chat_implementation.models.e2ee.request.GetDeviceIdsRequest
import org.whispersystems.libsignal.ecc.Curve
import com.google.gson.Gson
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class GroupSessionSender(
  val presenter: ConversationPresenter,
  val request: ClearHistoryRequest,
  val deviceIds: List<SimpleObject>,
  val store: GroupSessionStore,
  val sessionList: ArrayList<Int>
) : Consumer<GroupSession> {

  override fun accept(session: GroupSession) {
    val deviceId = SessionPreferences.getE2eeDeviceId()

    val content = Gson().toJson(request)
    // senderKey, its key and its iv must all be set; any null throws before the chain starts.
    val encryptedDeleteMessage =
        GroupCipher.getCipherText(session.senderKey!!.key!!, session.senderKey!!.iv!!, content.toByteArray())
    val privateIdentityKey = SessionPreferences.getE2eePrivateIdentityKey()
    val privateKey = Curve.decodePrivatePoint(Base64Util.toByteArray(privateIdentityKey))

    // The signature covers the hash of the ciphertext, not the plaintext JSON.
    val signature = Curve.calculateSignature(privateKey, GroupCipher.getHash(encryptedDeleteMessage))

    val requestIds = GetDeviceIdsRequest(deviceIds)

    // An unsuccessful device id response is filtered out, so toList emits an empty list and the
    // later steps still run. flatMap does not keep device order, but toList waits for every device
    // before the ciphertext and signature are passed on.
    presenter.disposables
        .add(MessengerTokenManager.getToken().toObservable()
            .flatMap(DeviceIdsMapper<Any, Any>(requestIds))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.isSuccessful }
            .flatMapIterable { DeviceIdsMapper2.apply(it.body()!!.devices) }
            .flatMap { SessionCreateFunction(SessionManager()).apply(it).toObservable() }
            .flatMap { GroupSessionCreator(this, session).apply(it).toObservable() }
            .map(DeviceIdRegistrar(this))
            .toList()
            .toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap(MailRequestMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .map(MailBuilderFunction(this, session, encryptedDeleteMessage, signature))
            .observeOn(Schedulers.io())
            .flatMap(ChatSyncMapper(this))
            .flatMap { presenter.fetchConversationMails(request.conversationId) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeleteConversationConsumer<Any>(this), DeleteConversationErrorHandler(this))
        )
  }
}
