/*
 * Click handler that opens the system screen where the user can let this app draw over other apps.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.jalviria.ui.conference.join.JoinConferenceActivity

class OverlayPermissionClickListener4(private val activity: JoinConferenceActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val i = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        // The outcome returns to the activity under request code 17.
        activity.startActivityForResult(i, 17)
    }
}
