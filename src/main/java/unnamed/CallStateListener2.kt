/*
 * Callbacks for when a call's connection is established and when it is lost.
 */
package unnamed

interface CallStateListener2 {
    fun onConnected()
    fun onDisconnected()
}
