package unnamed

class IteratorRemoveAction(private val iterator: MutableIterator<*>) : ChatRealm.Transaction {

    /**
     * Removes the iterator's current element inside the transaction.
     */
    override fun execute(realm: ChatRealm) {

        iterator.remove()
    }
}
