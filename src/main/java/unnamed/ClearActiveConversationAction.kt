/*
 * Realm transaction that marks the presenter's current conversation inactive, and does nothing
 * when the presenter has none.
 */
package unnamed

import io.realm.Realm

class ClearActiveConversationAction(val owner: ResponseRefreshConsumer) :
        Realm.Transaction {

    override fun execute(realm: Realm) {

        val details = owner.presenter.getConversation()
        if (details != null) {
            details.isActive = false
        }
    }
}
