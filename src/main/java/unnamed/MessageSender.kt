/*
 * Builds a new outgoing text message and posts it as a MessageSentEvent on the default EventBus.
 * For a picked group, the group id is the conversation. For a user id, the stored one-to-one
 * conversation is used. Only when none is stored is the conversation fetched with a token, saved
 * and then sent on the main thread.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.util.UUID

/**
 * Sends a text to a picked group, or to a picked user's one-to-one conversation (fetched when none
 * is stored), through the chat service as any written message.
 */
object MessageSender {

    fun sendTextTo(application: ChatApplication, user: SelectedUser, text: String, forwardCount: Int) {
        send(user.groupId, text)
    }

    fun sendTextTo(application: ChatApplication, userId: Int, text: String, forwardCount: Int) {
        val details = ChatRealmRepository.getConversationDetailsByContactId(userId)
        if (details != null) {
            send(details.id, text)
            return
        }
        // If the response has no body or no conversation details, nothing is sent. Errors go only
        // to the error consumer.
        TokenManager.getToken().subscribeOn(Schedulers.io()).flatMap(ContactLookupMapper(userId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    response.body()?.conversationDetails?.let {
                        ChatRealmRepository.saveConversationDetails(it)
                        send(it.id, text)
                    }
                }, InvokeConsumer(PrintStackTraceFunction))
    }

    private fun send(conversationId: String, text: String) {
        val message = Message()
        // Each send gets fresh random ids, so sending the same text twice makes two distinct
        // messages.
        message.id = UUID.randomUUID().toString()
        message.clientMessageId = UUID.randomUUID().toString()
        message.conversationId = conversationId
        message.content = text
        message.chatUser = ChatUser.getMySender()
        message.dateCreated = DateUtils.now()
        EventBus.getDefault().post(MessageSentEvent(message))
    }
}
