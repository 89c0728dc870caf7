/*
 * Realm transaction that sets contact status 4 for position 1 and status 1 for position 2. Other
 * positions, or a missing contact, leave it unchanged.
 */
package unnamed

import io.realm.Realm

class ContactStatusExecutor(private val presenter: ItemRefreshConsumer) : Realm.Transaction {

    override fun execute(realm: Realm) {
        when (presenter.position) {
            1 -> presenter.presenter.view.conversationDetails.contact?.status = 4
            2 -> presenter.presenter.view.conversationDetails.contact?.status = 1
        }
    }

}
