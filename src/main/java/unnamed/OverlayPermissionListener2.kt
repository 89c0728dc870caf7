/*
 * Click listener that opens the system settings screen for this app's draw-over-other-apps
 * permission, addressed by a package URI.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.jalviria.ui.conference.start.StartConferenceActivity

class OverlayPermissionListener2(private val activity: StartConferenceActivity) :
    View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${activity.packageName}")
        )
        // The activity receives the result in onActivityResult with request code 17.
        activity.startActivityForResult(intent, 17)
    }

}
