/*
 * Opens the system screen that lets the user allow this app, identified by its package name, to
 * draw over other apps.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

class OverlayPermissionClickListener5(private val fragment: ChatWindowFragment) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${fragment.requireContext().packageName}")
        )
        // The activity, not the fragment, starts it, so the activity's onActivityResult receives
        // request code 17.
        fragment.activity?.startActivityForResult(intent, 17)
    }
}
