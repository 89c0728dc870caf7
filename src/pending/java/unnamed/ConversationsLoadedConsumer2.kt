/*
 * Handles conversations loaded from the database by logging, showing them in the presenter's view,
 * notifying the presenter, then hiding loading.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

class ConversationsLoadedConsumer2(val fragment:RecentPresenter): ValueConsumer<List<Conversation>>
{

    override fun accept(t: List<Conversation>)
    {
        Logger2.log("TAG", "Conversations loaded from database")
        fragment.view.showConversations(t)
        fragment.onConversationsLoaded(t)
        fragment.view.hideLoading();
    }
}
