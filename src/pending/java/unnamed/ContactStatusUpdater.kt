package unnamed

import com.elrelix.chat_implementation.models.conversation.ContactDetails
import com.elrelix.chat_implementation.models.conversation.ConversationDetails

class ContactStatusUpdater(val owner: RefreshConsumer2) : ChatRealm.ConversationTransactionStep {

    override fun execute(realm: ChatRealm) {
        // Position 1 sets contact status 3 and position 5 sets status 1; other positions change
        // nothing.
        when (owner.position) {
            // Null conversation details or contact skip the update.
            1 -> owner.owner.conversationDetails()?.contact?.status = 3
            5 -> owner.owner.conversationDetails()?.contact?.status = 1
        }
    }
}
