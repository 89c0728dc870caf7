/*
 * On selection, opens the device screen for the connection id fixed at construction, not the
 * selected position. It then dismisses the dialog if one was given.
 */
package unnamed

import android.app.Dialog
import com.jalviria.adapters.RemoteConnectionsAdapter

internal class DialogDismissListener2(
    private val owner: HelloFeaturesFragment,
    private val connectionId: Int,
    private val dialog: Dialog?
) : RemoteConnectionsAdapter.OnConnectionSelectedListener {
    override fun onConnectionSelected(position: Int) {
        owner.openDeviceScreen(connectionId)
        dialog?.dismiss()
    }
}
