/*
 * Opens the system screen for granting this app the draw-over-other-apps permission, launched for
 * a result from the fragment's activity.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View

class OverlayPermissionClickListener2(private val fragment: ChatWindowFragment) :
    View.OnClickListener {
    override fun onClick(v1: View?) {
        // Below API 23 the click does nothing, since that settings action exists only from then
        // on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val myIntent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + fragment.requireContext().getPackageName())
            )
            // The activity receives the result under request code 17.
            fragment.activity?.startActivityForResult(
                myIntent,
                17
            )
        }
    }
}
