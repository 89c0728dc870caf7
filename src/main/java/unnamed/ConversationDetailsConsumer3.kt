/*
 * Receives conversation details, stores them on the presenter and shows them; for conversations of
 * type 0 with a contact it also requests that contact's call status.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.ContactDetails
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import io.reactivex.functions.Consumer

class ConversationDetailsConsumer3(val owner: ConversationCallPresenter) : Consumer<ConversationDetails> {
    override fun accept(details: ConversationDetails) {
        // Details with an empty id are ignored, leaving the presenter's stored conversation
        // unchanged.
        if (details.id != "") {
            owner.conversation = details

            owner.view.showConversation(details)
            if (details.typeId == 0 && details.contact != null) {
                val contact: ContactDetails? = details.contact
                val userId = if (contact != null) contact.objectId else null
                owner.requestCallStatus(userId!!)
            }
        }
    }
}
