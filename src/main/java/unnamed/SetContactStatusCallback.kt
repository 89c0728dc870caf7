/*
 * Realm transaction that sets the status of the owner's conversation contact to 1. If the
 * conversation or its contact is null, nothing changes.
 */
package unnamed

import io.realm.Realm

class SetContactStatusCallback(private val owner: ProfileUpdateListener) :
    Realm.Transaction {
    override fun execute(realm: Realm?) {
        val conversation = owner.owner.getConversation()
        conversation?.contact?.status = 1
    }

}
