/*
 * Maps each Realm collection change to its collection, so downstream operators see the current
 * member results without the change set.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Member
import io.reactivex.functions.Function
import io.realm.RealmResults
import io.realm.rx.CollectionChange

/**
 * Unwraps the stored members from a Realm change.
 */
internal object MemberListExtractor : Function<CollectionChange<RealmResults<Member>>, RealmResults<Member>> {

    override fun apply(it: CollectionChange<RealmResults<Member>>): RealmResults<Member> {
        return it.collection
    }
}
