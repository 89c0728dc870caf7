/*
 * Adds conversations loaded from the API to the recent repository and then asks the view to
 * refresh, so the view redraws only after the data is stored.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.functions.Consumer

class RecentConversationsConsumer(private val presenter: RecentPresenter) : Consumer<List<Conversation>> {

    @Throws(Exception::class)
    override fun accept(conversations: List<Conversation>) {
        Logger.debug("TAG", "More recent conversations loaded from api")
        RecentPresenter.getRecentRepository(presenter).addConversations(conversations)
        RecentPresenter.getView(presenter).refreshConversations()
    }
}
