/*
 * RxJava map step that reduces a Realm collection-change event to the live RealmResults it
 * carries, dropping the change set.
 */
package unnamed

import com.elrelix.chat_implementation.models.RequestContact
import io.reactivex.functions.Function
import io.realm.RealmResults
import io.realm.rx.CollectionChange

object RequestContactMapper : Function<CollectionChange<RealmResults<RequestContact>>, RealmResults<RequestContact>?> {
    override fun apply(it: CollectionChange<RealmResults<RequestContact>>): RealmResults<RequestContact>? {
        return it.collection
    }
}
