/*
 * Opens the system screen where the user lets this package draw over other apps. The result
 * returns to the settings activity under request code 17.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.jalviria.ui.chat.options.SettingsActivity

class OverlayPermissionListener(private val activity: SettingsActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${activity.packageName}")
        )
        activity.startActivityForResult(intent, 17)
    }
}
