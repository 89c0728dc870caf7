package unnamed

import com.elrelix.chat_implementation.models.e2ee.GroupSession
import com.elrelix.chat_implementation.models.e2ee.request.ClearHistoryRequest
import com.elrelix.chat_implementation.models.e2ee.request.GetDeviceIdsRequest
import org.whispersystems.libsignal.ecc.Curve

internal class GroupSessionSender(
  val presenter: ConversationPresenter,
  val request: ClearHistoryRequest,
  val deviceIds: List<SimpleObject>,
  val store: GroupSessionStore,
  val sessionList: ArrayList<String>
) : StreamConsumer<GroupSession> {

  override fun accept(session: GroupSession) {
    val deviceId = SessionPreferences.getE2eeDeviceId()

    val content = JsonParser().toJson(request)
    // The request is encrypted with the group sender key and IV. It throws if the session has no
    // key or IV.
    val encryptedDeleteMessage =
        CryptoUtils.getCipherText(session.senderKey!!.key!!, session.senderKey!!.iv!!, content.toByteArray())
    val privateIdentityKey = SessionPreferences.getE2eePrivateIdentityKey()
    val privateKey = Curve.decodePrivatePoint(KeyConverter.toByteArray(privateIdentityKey))

    // The signature covers the hash of the ciphertext, not the plain request, so receivers check
    // it before decrypting.
    val signature = Curve.calculateSignature(privateKey, CryptoUtils.getHash(encryptedDeleteMessage))

    val requestIds = GetDeviceIdsRequest(deviceIds)

    // The chain is added to the presenter's disposables so it ends with the presenter. For each
    // device it creates a session if needed and sends the group session. Then it builds and
    // inserts the mail, syncs the chat and clears the history. The work hops between the io and
    // main threads.
    presenter.getDisposables()
        .add(ApiClient.getToken()
            .flatMap(GroupSessionRequestMapper(requestIds))
            .subscribeOn(Observer4.io())
            .observeOn(MainThreadScheduler.mainThread())
            .filter(DeviceIdsMapper.INSTANCE)
            .flatMapIterable(DeviceIdsMapper2.INSTANCE)
            .flatMap(SessionCreateFunction(deviceId))
            .flatMap(GroupSessionSenderRequest(this, session))
            .map(DeviceIdRegistrar(this))
            .toList()
            .toObservable()
            .subscribeOn(Observer4.io())
            .flatMap(MailInsertMapper.INSTANCE)
            .observeOn(MainThreadScheduler.mainThread())
            .map(MailBuilderFunction(this, session, encryptedDeleteMessage, signature))
            .observeOn(Observer4.io())
            .flatMap(ChatSyncMapper(this))
            .flatMap(HistoryClearMapper(this))
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(DeleteConversationConsumer(this), DeleteConversationErrorHandler(this))
        )
  }
}
