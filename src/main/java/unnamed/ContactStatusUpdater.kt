/*
 * Realm transaction that sets the status of the owner's conversation contact according to the
 * owner's position.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.ContactDetails
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import io.realm.Realm

class ContactStatusUpdater(val owner: RefreshConsumer2) : Realm.Transaction {

    override fun execute(realm: Realm) {
        // Position 1 sets status 3 and position 5 sets status 1; any other position, or a null
        // conversation or contact, changes nothing.
        when (owner.position) {
            1 -> owner.owner.conversation?.contact?.status = 3
            5 -> owner.owner.conversation?.contact?.status = 1
        }
    }
}
