/*
 * Handles a conversation details response. When d() returns true, the details from a() are saved
 * through the presenter's repository and their id is removed from the view; a missing value there
 * throws. Otherwise the view shows a retry error.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.ConversationDetails

internal class ConversationProfileHandler(private val presenter: ContactPresenter) : Consumer<xlc<ConversationDetailsWrapper>> {
    override fun accept(response: xlc<ConversationDetailsWrapper>) {
        if (response.d()) {
            Logger2.debug("TAG", "Go to user profile from api")
            val details: ConversationDetails = response.a()!!.conversationDetails!!
            ContactPresenter.getRepository(presenter).saveConversationDetails(details)
            ContactPresenter.getView(presenter).removeItem(response.a()!!.conversationDetails!!.id)
        } else {
            ContactPresenter.getView(presenter).showError("Failed to open chat window. Please try again")
        }
    }
}
