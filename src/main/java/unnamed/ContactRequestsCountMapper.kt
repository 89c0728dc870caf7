package unnamed

import com.elrelix.chat_implementation.models.conversation.ContactRequestsCount
import io.reactivex.functions.Function
import io.realm.RealmResults
import io.realm.rx.CollectionChange

/**
 * Unwraps the stored request count rows from a Realm change.
 */
object ContactRequestsCountMapper : Function<CollectionChange<RealmResults<ContactRequestsCount>>, List<ContactRequestsCount>> {
    override fun apply(it: CollectionChange<RealmResults<ContactRequestsCount>>): List<ContactRequestsCount> {
        return it.collection
    }
}
