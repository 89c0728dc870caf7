/*
 * Passes a delete response, which may be null, to the presenter together with the id of the
 * conversation it belongs to.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

class ConversationMessagesConsumer(
    private val presenter: RecentPresenter,
    private val conversation: Conversation
) : qXb<xlc<Ahc?>?> {

    override fun accept(response: xlc<Ahc?>?) {
        presenter.handleDeleteResponse(response, conversation.id)
    }
}
