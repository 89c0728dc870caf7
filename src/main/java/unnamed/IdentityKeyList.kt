/*
 * A linked list of identity keys that holds the local key as its first element once constructed.
 */
package unnamed

import org.whispersystems.libsignal.IdentityKey

import java.util.LinkedList

class IdentityKeyList(@JvmField val localIdentityKey: IdentityKey):LinkedList<IdentityKey>(){
    init{
        add(localIdentityKey)
    }

}
