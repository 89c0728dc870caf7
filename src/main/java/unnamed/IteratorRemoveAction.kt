/*
 * Realm transaction that removes the iterator's current element when executed, so the removal runs
 * inside a write.
 */
package unnamed

import io.realm.Realm

class IteratorRemoveAction(private val iterator: MutableIterator<*>) : Realm.Transaction {

    override fun execute(realm: Realm) {

        iterator.remove()
    }
}
