/*
 * A LinkedList of identity keys that starts out holding the remote key given to the constructor.
 * Its overridden members only forward to LinkedList, so otherwise it behaves as a plain linked
 * list.
 */
package unnamed

import java.util.LinkedList
import org.whispersystems.libsignal.IdentityKey

internal class IdentityKeyList2(private val remoteIdentityKey: IdentityKey) : LinkedList<IdentityKey>() {
    override val size : Int
    get() = super<LinkedList>.size

    override fun removeAt(index: Int): IdentityKey {
        return super<LinkedList>.removeAt(index)
    }

    override fun contains(element: IdentityKey): Boolean {
        return super<LinkedList>.contains(element)
    }

    override fun indexOf(element: IdentityKey): Int {
        return super<LinkedList>.indexOf(element)
    }

    override fun lastIndexOf(element: IdentityKey): Int {
        return super<LinkedList>.lastIndexOf(element)
    }

    override fun remove(element: IdentityKey): Boolean {
        return super<LinkedList>.remove(element)
    }

    /**
     * Runs after the LinkedList constructor, so the list already exists; size is 1 right after
     * construction.
     */
    init {
        add(remoteIdentityKey)
    }
}
