/*
 * Callback contract for call control events carried as InviteOrConnectFragment, and for mute state
 * changes.
 */
package unnamed

interface CallControlListener {

    fun onEvent(event: InviteOrConnectFragment)

    fun onMuted(isMuted: Boolean)
}
