/*
 * Runs a conversation screen's backend work: most actions fetch a messenger token, call the
 * service on an io thread and hand results to handler objects on the main thread. The current
 * conversation and its id are stored here, and several actions force them with !!, so
 * setConversationId or setConversation must come first. Every subscription joins one
 * CompositeDisposable, which clear() empties while forgetting the conversation and id. Clearing a
 * secret private conversation encrypts a clear-history request once per device with the libsignal
 * session cipher before posting it.
 */
package unnamed

import com.google.gson.Gson
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.e2ee.request.ClearHistoryRequest
import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.response.Device
import com.elrelix.chat_implementation.models.e2ee.response.Mail
import com.elrelix.chat_implementation.models.e2ee.response.MailCipherText
import com.elrelix.chat_implementation.models.e2ee.response.MailHeader
import com.elrelix.chat_implementation.models.e2ee.response.MailSender
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import org.json.JSONObject
import org.whispersystems.libsignal.SessionCipher
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.protocol.CiphertextMessage
import okhttp3.ResponseBody
import retrofit2.Response
import io.reactivex.schedulers.Schedulers

class ConversationPresenter internal constructor(val view: ConversationView) {
  private var conversation: ConversationDetails? = null
  /**
   * Starts empty but becomes null after clear(), after which the !! reads throw.
   */
  private var conversationId: String? = ""
  /**
   * Collects every subscription started here so clear() cancels them together.
   */
  val disposables = CompositeDisposable()

  /**
   * The fetch starts at once, so a null id throws inside fetchConversation.
   */
  fun setConversationId(conversationId: String?) {
    this.conversationId = conversationId
    fetchConversation()
  }

  fun fetchMessages(contactId: Int) {
    disposables.add(
      MessengerTokenManager.getToken()
        .subscribeOn(Schedulers.io())
        .flatMap(FetchByIdMapper(contactId))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ProfileLoadedConsumer(this), StackTraceLogger7)
    )
  }

  fun getConversation(): ConversationDetails? {
    return conversation
  }

  fun getConversationId(): String? {
    return conversationId
  }

  /**
   * Reading this property is not free of effects: each access starts a token request sending
   * action type 4 with accept false for the current conversation's contact.
   */
  val tokenFetchSubscription: Unit
    get() {
      disposables.add(MessengerTokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
        .flatMap(RequestMapper2(RequestParams().also {
          it.ticket = null
          it.idUserContactRequest = 0
          // A null conversation or contact sends a null sender id rather than failing.
          it.idUserSender = conversation?.contact?.objectId
          it.typeOfAction = 4
          it.accept = false
          it.solAnl = ""
          it.solGeo = ""
        }))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ProfileUpdateListener(this), ErrorStackTraceLogger))
    }

  fun fetchConversation() {
    disposables.add(
      ConversationRepository2.getConversationDetails(conversationId!!)
        .subscribe(
          ConversationDetailsHandler2(this),
          ErrorPrinter
        )
    )
  }

  fun sendMessage(dataStr: String) {
    disposables.add(MessengerTokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
        .flatMap(ItemIdMapper(dataStr))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ResponseRefreshConsumer(this), PrintStackTraceConsumer5))
  }

  /**
   * Chooses by the loaded conversation's flags: not secret takes the session-token route, secret
   * and private deletes, and any other secret one clears history.
   */
  fun initConversation() {
    if (!conversation!!.isSecret) {
      disposables.add(MessengerTokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
          .flatMap(SessionTokenLoader(this))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(ClearConversationConsumer(this), ThrowableLogger3))
    } else if (conversation!!.isPrivateConversation) {
      deleteConversation()
    } else {
      clearHistory()
    }
  }

    /**
     * The request is forced when this is called, so null throws at once, while sending waits until
     * the caller subscribes.
     */
    fun insertMailRequest(request: MultipleDeviceInsertMailRequest?): Observable<Response<ResponseBody>> {
        return MessengerTokenManager.getToken().toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap(InsertMailMapper(request!!))
    }

  fun setConversation(conversation: ConversationDetails?) {
    this.conversation = conversation
  }

  fun clearHistory() {
    val sessionStore = GroupSessionStore()
    // The sender is the logged-in user's id with device 0, and the empty recipient list is handed
    // to GroupSessionSender together with the store.
    val senderAddress = listOf(
      SimpleObject(
        SessionPreferences.getLoggedUserId().toString(),
        0
      )
    )
    val request = ClearHistoryRequest(conversationId!!)
    val recipientAddress = arrayListOf<Int>()
    disposables.add(
      sessionStore.getOrCreateLocalGroupSession(request.conversationId)
        .subscribe(
          GroupSessionSender(
            this,
            request,
            senderAddress,
            sessionStore,
            recipientAddress
          ), ErrorToastConsumer3(this)
        )
    )
  }

  /**
   * Pending requests are cancelled, and later calls that force the id throw until a new id is set.
   */
  fun clear() {
    disposables.clear()
    conversation = null
    conversationId = null
  }

  /**
   * Chain: fetch devices on io, map and filter the list, turn it into a request through
   * ClearHistoryMapper, post it through DeviceMailInsertMapper, then drop that response and fetch
   * the conversation's mails; any failure reaches the delete error handler.
   */
  fun deleteConversation() {
    disposables.add(
      MessengerTokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
        .flatMap(DevicesFetcher)
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(DeviceListMapper)
        .flatMap(DeviceListFilter2)
        .map(ClearHistoryMapper(this))
        .flatMap(DeviceMailInsertMapper(this))
        .flatMap { fetchConversationMails(conversationId!!) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          ConversationDeleteConsumer(this),
          DeleteConversationErrorHandler2(this)
        )
    )
  }

  /**
   * Encrypts the same request separately for each listed device, and an empty list yields a
   * request with no mail entries.
   */
  fun buildMultipleDeviceRequest(
    list: List<Device>,
    request: ClearHistoryRequest
  ): MultipleDeviceInsertMailRequest {
    val multipleDeviceInsertMailRequest = MultipleDeviceInsertMailRequest()
    val aliceSignalProtocolStore = SignalStoreAdapter(
      PreKeyDatabaseStore(),
      SignedPreKeyStoreImpl(),
      PreferencesIdentityKeyStore(),
      SignedPreKeyStore2()
    )

    for (device in list) {
      // The address pairs the logged-in user's id with the target device's id.
      val sessionBuilder = SessionCipher(
        aliceSignalProtocolStore, SignalProtocolAddress(
          SessionPreferences.getLoggedUserId().toString(),
          device.id
      )
      )
      // Gson output is reparsed by JSONObject and sent as UTF-8 bytes.
      val mssage: CiphertextMessage = sessionBuilder.encrypt(
        JSONObject(Gson().toJson(request)).toString().toByteArray()
      )
      // Each mail has an empty first field, the sender's E2EE device id and profile id, header 2
      // with the conversation id, the ciphertext type with its Base64 body, and the current time
      // in milliseconds, addressed to device.id.
      multipleDeviceInsertMailRequest.mailRequests.add(
        InsertMailRequest(
          Mail(
            "", MailSender(
              SessionPreferences.getE2eeDeviceId(),
              ChatApplication.getInstance()
                .profileUserId.toString(),
              0
            ), MailHeader(
              2,
              request.conversationId
            ), MailCipherText(
              mssage.type, Base64Util.toString(mssage.serialize())
            ), Calendar.getInstance().timeInMillis
          ), device.id
        )
      )
    }

    return multipleDeviceInsertMailRequest
  }

  fun initSession(sessionRecipientId: Int) {
    createSession2(sessionRecipientId)
  }

  /**
   * Creates a session for the contact on io and hands the result, with the same contact id, to
   * DevicesResponseConsumer.
   */
  fun createSession2(contactId: Int) {
    disposables.add(SessionManager().createSession(contactId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(DevicesResponseConsumer(this, contactId), NetworkErrorConsumer2(this)))
  }

    fun createMailRequest(mb: MultipleGroupDeviceInsertMailRequest?): Observable<Response<ResponseBody>> {
        return MessengerTokenManager.getToken().toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap(RequestFetchMapper(mb!!))
    }

    fun fetchConversationMails(conversationId: String): Observable<Response<ResponseBody>> {
        return MessengerTokenManager.getToken().toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap(ConversationIdMapper(conversationId))
            .map(IdentityMapper)
    }

  fun toggleNotifications(selected: Boolean) {
    disposables.add(MessengerTokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
        .flatMap(BlockedStateMapper(this, selected))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ReloadOnSuccessConsumer(this, selected), PrintErrorConsumer))
  }

  /**
   * Muted is true when forever is set or hours are positive: (false, 0) sends unmuted with 0
   * hours, while (false, 8) mutes for 8 hours.
   */
  fun muteConversation(muteForever: Boolean, muteFor: Int) {
    val request = MuteRequest().also {
      it.setMuted(muteFor > 0 || muteForever)
      it.setMutePeriod(MuteDuration().also { md ->
        md.forever = muteForever
        md.hours = muteFor
      })
    }

    disposables.add(MessengerTokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
        .flatMap(ConversationMapper3(this, request))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(MuteResultConsumer(this, muteForever, request), ErrorPrinter3))
  }

  fun updateConversationInfo(conversationInfo: ConversationUpdate) {
    // Skipped entirely while the id is null, for example after clear().
    if (conversationId != null) {
      disposables.add(MessengerTokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
          .flatMap(UserProfileRequestMapper(this, conversationInfo))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(ProfileLoadConsumer(this, conversationInfo), ErrorLogger))
    }
  }

  /**
   * A stored row is matched by contact id AND by being secret. The network is used only when no
   * valid row is found.
   */
  fun loadConversationById(contactId: Int) {
    val realm = ChatRealmRepository.getRealm()
    val query = realm.where(ConversationDetails::class.java)
    query.equalTo("contact.objectId", contactId)
    query.and()
    query.equalTo("isSecret", true)
    val details = query.findFirst()
    // isValid rejects a row that was deleted or whose Realm was closed; a match shows the stored
    // id and secret flag with false as the third argument.
    if (details != null && details.isValid) {
      Logger2.log("TAG", "Conversation details loaded from database")
      view.showStatus(details.id, details.isSecret, false)
    } else {
      disposables.add(MessengerTokenManager.getToken().toObservable()
          .subscribeOn(Schedulers.io())
          .flatMap { ServiceFactory.getApiService().getConversationDetails(0, 0, contactId, true) }
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(ConversationDetailsConsumer5(this), ErrorToastHandler(this)))
    }
  }
}
