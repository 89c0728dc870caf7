/*
 * Forwards every click to the host fragment's inviteNetworkScreen, whichever view was clicked.
 */
package unnamed

import android.view.View

internal class ActionClickListener6(
    private val host: ProfileSettingsFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        host.inviteNetworkScreen()
    }
}
