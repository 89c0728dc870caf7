package unnamed

import com.elrelix.models.Broadcast

/**
 * What the broadcasts row of the Recent tab reports: the "new broadcast" item, and a tap or a long
 * press on a broadcast.
 */
interface BroadcastCallbacks {

    fun onBroadcastsUpdated()

    fun onBroadcastRemoved(broadcast: Broadcast)

    fun onBroadcastAdded(broadcast: Broadcast)
}
