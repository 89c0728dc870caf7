/*
 * Rx mapping function that unwraps a Realm collection-change event into just its live results,
 * dropping the change-set details.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.functions.Function
import io.realm.rx.CollectionChange
import io.realm.RealmResults

object ConversationMapper2 : Function<CollectionChange<RealmResults<Conversation>>, RealmResults<Conversation>> {
    override fun apply(conversations: CollectionChange<RealmResults<Conversation>>): RealmResults<Conversation> {
        return conversations.collection
    }
}
