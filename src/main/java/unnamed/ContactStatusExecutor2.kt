/*
 * A Realm transaction that sets the status of the contact in the presenter view's conversation
 * details, chosen by the holder's position.
 */
package unnamed

import io.realm.Realm

class ContactStatusExecutor2(val holder: ItemRefreshConsumer) : Realm.Transaction {


    override fun execute(realm: Realm) {
        // Only positions 5 and 1 write a status; with no contact, the ?. call skips the
        // assignment.
        when(holder.position){
            5->{
                holder.presenter.view.conversationDetails.contact?.status = 1

            }
            1->{
                holder.presenter.view.conversationDetails.contact?.status = 3
            }
        }
    }

}
