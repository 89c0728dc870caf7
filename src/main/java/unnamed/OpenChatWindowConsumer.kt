/*
 * Takes the conversation-details response for a tapped row, saves the details locally, then opens
 * them in the chat window using the row view's context.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.jalviria.ui.conversation.ChatWindowActivity
import io.reactivex.functions.Consumer
import retrofit2.Response

/** The user's conversation, fetched: stored, then opened in the chat window. */
class OpenChatWindowConsumer(private val holder: RecyclerView.ViewHolder?, private val user: SelectedUser) :
        Consumer<Response<ConversationDetailsWrapper>> {
    override fun accept(response: Response<ConversationDetailsWrapper>) {
        val details = response.body()?.conversationDetails ?: return
        ChatRealmRepository.saveConversationDetails(details)
        // The details are saved first, so they are kept even when the holder or its view is null
        // and nothing opens.
        val context = holder?.itemView?.context ?: return
        context.startActivity(ChatWindowActivity.createIntent(context, true, details.id))
    }
}
