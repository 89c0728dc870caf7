package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.functions.Function
import io.realm.RealmResults
import io.realm.rx.CollectionChange

/**
 * Takes the current list of stored conversations out of a Realm change set.
 */
object ConversationExtractor : Function<CollectionChange<RealmResults<Conversation>>, List<Conversation>> {
    override fun apply(change: CollectionChange<RealmResults<Conversation>>): List<Conversation> {
        return change.collection
    }
}
