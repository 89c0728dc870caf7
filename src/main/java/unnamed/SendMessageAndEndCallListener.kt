/*
 * Handles a tap that sends the typed text as a chat message to the current call's conversation and
 * then ends the call. The message gets fresh random ids and the current time, and it is posted as
 * a MessageSentEvent on the default EventBus.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elrelix.calls_implementation.activities.IncomingCallActivity
import org.greenrobot.eventbus.EventBus
import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Message
import java.util.UUID

internal class SendMessageAndEndCallListener(private val activity: IncomingCallActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            val message = Message()
            message.id = UUID.randomUUID().toString()
            message.sentStatus = 1
            val messageInput = activity.findViewById<EditText>(ViewIds.writeMessageWrapper)
            // The text is HTML-escaped before sending, so "a < b" is stored as "a &lt; b".
            message.content = TextUtils.htmlEncode(messageInput.text.toString())
            message.chatUser = ChatUser.getMySender()
            message.clientMessageId = UUID.randomUUID().toString()
            message.conversationId = CallModelInteractor.getInstance().callModel.conversationId
            message.dateCreated = DateUtils.now()

            EventBus.getDefault().post(MessageSentEvent(message))
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        } finally {
            // This runs in finally, so the end-call control is clicked whether or not the message
            // was posted.
            activity.findViewById<TextView>(ViewIds.endCall).callOnClick()
        }
    }
}
