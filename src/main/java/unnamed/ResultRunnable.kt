/*
 * Acts as a Realm transaction body that sets the status of the owner's conversation contact
 * according to owner.index.
 */
package unnamed

import io.realm.Realm

class ResultRunnable(private val owner: ResultConsumer) : Realm.Transaction {
        override fun execute(db: Realm?) {
            // Index 1 writes 4 and index 2 writes 1. Any other index, or a null conversation or
            // contact, changes nothing.
            when (owner.index) {
                1 -> {
                    val conversationDetails = owner.owner.conversation
                    conversationDetails?.contact?.status = 4
                }
                2 -> {
                    val conversationDetails = owner.owner.conversation
                    conversationDetails?.contact?.status = 1
                }
            }
        }
    }
