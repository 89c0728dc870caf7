package unnamed

import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import io.reactivex.functions.Function
import io.realm.rx.CollectionChange
import io.realm.RealmList

/**
 * Used to map conversation details by getting the first conversation
 */
object FirstConversationMapper : Function<CollectionChange<RealmList<ConversationDetails>>, ConversationDetails> {
    /**
     *
     * @param t realm list containing local DB conversations
     * @return the first conversation from the [t], or an empty one
     */
    override fun apply(t: CollectionChange<RealmList<ConversationDetails>>): ConversationDetails {
        // An empty result yields a new default ConversationDetails rather than null, so callers
        // always get an object.
        return if (t.collection.isNotEmpty()) t.collection.first() else ConversationDetails()
    }
}
