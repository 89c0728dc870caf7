/*
 * Contract between the Recent tab's presenter and its data. Members that return Flowable or
 * Observable hand back server answers or stored rows as streams the caller must subscribe to.
 * Members that return nothing give the caller no result or error to wait for. Calls that return
 * Response<ResponseBody> carry only the HTTP outcome, so success is judged from the status.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.response.DevicesResponse
import com.elrelix.chat_implementation.models.e2ee.response.Mail
import io.reactivex.Flowable
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The Recent tab's data (RecentPresenter): the stored conversations and the server calls on them.
 */
interface ConversationRepository {

    /**
     * Takes the group form of the multi-device mail request. insertMails2 takes the per-device
     * MultipleDeviceInsertMailRequest.
     */
    fun insertMail(insertMailRequest: MultipleGroupDeviceInsertMailRequest): Flowable<Response<ResponseBody>>

    fun removeConversation(conversationId: String)

    fun getUser(userId: Int): Flowable<Response<ConversationDetailsWrapper>>

    fun insertMails2(request: MultipleDeviceInsertMailRequest): Flowable<Response<ResponseBody>>

    fun getConversations(): Observable<List<Conversation>>

    fun updatePinnedLocally(conversationId: String, isPinned: Boolean)

    fun updateReadLocally(conversationId: String, isRead: Boolean)

    fun getMails(): Flowable<List<Mail>>

    fun getDevices(): Flowable<Response<DevicesResponse>>

    fun getConversationsByUserId(userId: Long?): Flowable<List<Conversation>>

    fun saveConversations(conversations: List<Conversation>)

    /**
     * markRead and pinConversation send the new flag to the server. updateReadLocally and
     * updatePinnedLocally take the same pair of arguments but return no stream to observe.
     */
    fun markRead(conversationId: String, isRead: Boolean): Flowable<Response<ResponseBody>>

    fun clearConversation(conversationId: String): Flowable<Response<ResponseBody>>

    /**
     * Sends the clear-history mails, encrypted with the group session, to the recipients' devices,
     * then clears the conversation on the server.
     */
    fun clearHistory(conversationId: String, recipients: List<SimpleObject>, encryptedMessages: List<String>): Flowable<Response<ResponseBody>>

    fun pinConversation(conversationId: String, isPinned: Boolean): Flowable<Response<ResponseBody>>
}
