/*
 * Implements ConversationRepository with server calls and Realm storage. Every server call first
 * waits for MessengerTokenManager.getToken, then calls the API service on the io scheduler and
 * returns a Flowable. Local changes go through ChatRealmRepository. markRead and pinConversation
 * mirror a successful server change there, getConversationsByUserId saves what it fetches, and
 * getConversations streams a live, sorted Realm query. clearHistory chains a device lookup, one
 * mail per encrypted message and a final server-side clear.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.response.DevicesResponse
import com.elrelix.chat_implementation.models.e2ee.request.GetDeviceIdsRequest
import com.elrelix.chat_implementation.models.e2ee.response.Mail
import com.elrelix.chat_implementation.models.e2ee.response.MailCipherText
import com.elrelix.chat_implementation.models.e2ee.response.MailHeader
import com.elrelix.chat_implementation.models.e2ee.response.MailSender
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable as FWb
import io.reactivex.Observable as MWb
import io.reactivex.schedulers.Schedulers
import io.realm.Sort as bac
import okhttp3.ResponseBody as Ahc
import retrofit2.Response as xlc

class ConversationRepository4: ConversationRepository {

    override fun insertMail(insertMailRequest: MultipleGroupDeviceInsertMailRequest) : FWb<xlc<Ahc>> {
        // The emitted token is not used in the request; getToken only delays the API call until it
        // emits, and the same pattern repeats below.
        return MessengerTokenManager.getToken().subscribeOn(Schedulers.io())
                .flatMap { ServiceFactory.getApiService().insertGroupMail(insertMailRequest) }
    }

    override fun removeConversation(conversationId: String) {
        ChatRealmRepository.clearConversation(conversationId)
    }

    override fun getUser(userId: Int): FWb<xlc<ConversationDetailsWrapper>> {
        return MessengerTokenManager.getToken().subscribeOn(Schedulers.io())
                .flatMap { ServiceFactory.getApiService().getContactConversation(0, 0, userId, false) }

    }

    override fun insertMails2(request: MultipleDeviceInsertMailRequest) : FWb<xlc<Ahc>>  {
        return MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap { ServiceFactory.getApiService().insertMails(request) }

    }

    override fun getConversations(): MWb<List<Conversation>> {
        // Pinned conversations come first, each group ordered by most recent lastActivity.time;
        // cleared conversations are filtered out.
        val sort = arrayOf("isPinned", "lastActivity.time")
        val order = arrayOf(bac.DESCENDING, bac.DESCENDING)

        // There is no subscribeOn here: the async query and its change stream run on the caller's
        // thread, which Realm requires to have a Looper. Each change emits again through
        // ConversationExtractor.
        return ChatRealmRepository.getRealm()
                .where(Conversation::class.java)
                .equalTo("isCleared", false)
                .sort(sort, order)
                .findAllAsync()
                .asChangesetObservable()
                .map(ConversationExtractor)


    }

    override fun updatePinnedLocally(conversationId: String, isPinned: Boolean) {
        ChatRealmRepository.setConversationPinned(conversationId, isPinned)
    }

    override fun updateReadLocally(conversationId: String, isRead: Boolean) {
        ChatRealmRepository.setConversationUnread(conversationId, isRead)
    }


    override fun getMails(): FWb<List<Mail>> {

        // A response without a body becomes an empty list rather than an error; subscribeOn placed
        // last still moves the whole chain to io.
        return MessengerTokenManager.getToken()
                .flatMap { ServiceFactory.getApiService().getDeviceMailbox(SessionPreferences.getE2eeDeviceId()).toFlowable(BackpressureStrategy.BUFFER) }
                .map { response -> response.body()?.mails ?: emptyList() }
                .subscribeOn(Schedulers.io())


    }

    override fun getDevices(): FWb<xlc<DevicesResponse>> {
        // Unlike the other calls, the token is passed on, to DevicesFetcher.
        return MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap { DevicesFetcher.apply(it).toFlowable(BackpressureStrategy.BUFFER) }
    }

    override fun getConversationsByUserId(userId: Long?): FWb<List<Conversation>> {
        // Fetched conversations are saved into Realm on the io thread before they are emitted
        // downstream.
        return MessengerTokenManager.getToken()
                .flatMap { ServiceFactory.getApiService().getConversations(35, true, true, false, userId).toFlowable(BackpressureStrategy.BUFFER) }
                .map(ConversationsMapper)
                .map { conversations -> saveConversations(conversations); conversations }
                .subscribeOn(Schedulers.io())
    }

    override fun saveConversations(conversations: List<Conversation>) {
        ChatRealmRepository.updateConversations(conversations)
    }

    override fun markRead(conversationId: String, isRead: Boolean): FWb<xlc<Ahc>> {
        val settings = hashMapOf<String, Boolean>("isRead" to isRead)
        // Local read state changes only if the server response is successful. The response is
        // emitted either way, so callers still need to check it.
        return MessengerTokenManager.getToken()
                .flatMap { ContactSearchMapper<Any, Any, String, Boolean>(conversationId, settings).apply(it).toFlowable(BackpressureStrategy.BUFFER) }
                .map { response -> if (response.isSuccessful) updateReadLocally(conversationId, isRead); response }
                .subscribeOn(Schedulers.io())
    }

    override fun clearConversation(conversationId: String): FWb<xlc<Ahc>> {
        return MessengerTokenManager.getToken()
                .flatMap { ServiceFactory.getApiService().clearConversationHistory(conversationId).toFlowable(BackpressureStrategy.BUFFER) }
                .subscribeOn(Schedulers.io())
    }

    override fun pinConversation(conversationId: String, isPinned: Boolean): FWb<xlc<Ahc>> {
        val settings = hashMapOf<String, Boolean>("isPinned" to isPinned)
        // Same rule as markRead: the pinned flag is stored locally only after a successful
        // response.
        return MessengerTokenManager.getToken()
                .flatMap { ServiceFactory.getApiService().pinConversation(conversationId, settings).toFlowable(BackpressureStrategy.BUFFER) }
                .map { response -> if (response.isSuccessful) updatePinnedLocally(conversationId, isPinned); response }
                .subscribeOn(Schedulers.io())
    }

    override fun clearHistory(conversationId: String, recipients: List<SimpleObject>, encryptedMessages: List<String>): FWb<xlc<Ahc>> {
        val sender = MailSender(SessionPreferences.getE2eeDeviceId(), SessionPreferences.getLoggedUserId().toString(), 0)
        val header = MailHeader(MailHeader.CLEAR_HISTORY, conversationId, null, MailHeader.GROUP_MESSAGE_ENCRYPTION)
        // Empty encryptedMessages makes lastOrError fail with NoSuchElementException, so
        // clearConversation is then not called; a device response without a body throws at the
        // not-null assertion.
        return MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap { ServiceFactory.getApiService().fetchDeviceIds(GetDeviceIdsRequest(recipients)) }
                .flatMap { response ->
                    FWb.fromIterable(encryptedMessages).concatMap { body ->
                        val mail = Mail("", sender, header, MailCipherText(0, body), System.currentTimeMillis())
                        // Mails are sent one at a time in list order through concatMap, each to
                        // every returned device id with the same sender and header.
                        ServiceFactory.getApiService().insertGroupMail(MultipleGroupDeviceInsertMailRequest(response.body()!!.devices.map { it.id }, mail))
                    }
                }
                .lastOrError()
                .toFlowable()
                .flatMap { clearConversation(conversationId) }
    }
}
