/*
 * Success callback for a further batch of group conversations: it logs it, stores the
 * conversations through the presenter's repository, then refreshes the view.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.functions.Consumer

class GroupConversationsLoadedHandler(@JvmField val presenter: GroupsPresenter) : Consumer<List<Conversation>> {
    override fun accept(response: List<Conversation>) {

        Logger2.info("TAG", "More group conversations loaded from api")

        presenter.groupsRepository.storeConversations(response)

        presenter.view.refresh()
    }
}
