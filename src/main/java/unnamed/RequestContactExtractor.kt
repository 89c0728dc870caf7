/*
 * Rx mapping function that unwraps a Realm collection-change notification into its current
 * RealmResults and drops the change details.
 */
package unnamed

import com.elrelix.chat_implementation.models.RequestContact
import io.reactivex.functions.Function
import io.realm.RealmResults
import io.realm.rx.CollectionChange

object RequestContactExtractor : Function<CollectionChange<RealmResults<RequestContact>>, RealmResults<RequestContact>> {
    override fun apply(t: CollectionChange<RealmResults<RequestContact>>): RealmResults<RequestContact> {
      return t.collection
    }
  }
