/*
 * Unwraps a Realm collection change into its results, dropping the change set that describes which
 * rows changed.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Function
import io.realm.rx.CollectionChange
import io.realm.RealmResults

object MessageListExtractor: Function<CollectionChange<RealmResults<Message>>,RealmResults<Message>>{

    override fun apply(t: CollectionChange<RealmResults<Message>>): RealmResults<Message> {
        return t.collection
    }
}
