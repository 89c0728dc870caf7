/*
 * Drops the change details of a Realm collection change and emits only the current RealmResults of
 * messages.
 */
package unnamed

import io.realm.rx.CollectionChange

import io.realm.RealmResults

import com.elrelix.chat_implementation.models.messages.Message

import io.reactivex.functions.Function

object MessageResultMapper : Function<CollectionChange<RealmResults<Message>>, RealmResults<Message>> {
    override fun apply(it: CollectionChange<RealmResults<Message>>): RealmResults<Message> {
        return it.collection
    }
}
