/*
 * Used as an RxJava mapping step: each Realm change on the stored contacts becomes its collection,
 * the live RealmResults returned as is and typed as a plain List.
 */
package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import io.reactivex.functions.Function
import io.realm.RealmResults
import io.realm.rx.CollectionChange

/**
 * Unwraps the stored contacts from a Realm change.
 */
object ContactListMapper3 : Function<CollectionChange<RealmResults<ContactModel>>, List<ContactModel>> {
    override fun apply(it: CollectionChange<RealmResults<ContactModel>>): List<ContactModel> {
        return it.collection
    }
}
