/*
 * Consumer for loaded conversation details: details with an empty id are dropped; otherwise the
 * view shows them and then the presenter stores them.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import io.reactivex.functions.Consumer

class ConversationDetailsHandler2(private val owner: ConversationPresenter) : Consumer<ConversationDetails> {

    override fun accept(it: ConversationDetails) {
        if (it.id != "") {
            owner.view.showConversationDetails(it)
            owner.setConversation(it)
        }
    }

}
