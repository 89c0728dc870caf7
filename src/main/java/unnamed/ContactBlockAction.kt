/*
 * Realm transaction that copies owner.refresh into the blocked flag of the presenter's
 * conversation contact; it does nothing if either is null.
 */
package unnamed

import io.realm.Realm

class ContactBlockAction(private val owner: ReloadOnSuccessConsumer) :
    Realm.Transaction {
    override fun execute(realm: Realm?) {
        owner.presenter.getConversation()
            ?.contact
            ?.contactBlocked = owner.refresh
    }
}
