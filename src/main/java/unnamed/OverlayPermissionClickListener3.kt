/*
 * On Android 6.0 (API 23) and later, opens the system settings screen for this app's
 * draw-over-other-apps permission from the fragment's activity, using request code 17 for the
 * result; older versions do nothing.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View

class OverlayPermissionClickListener3(val owner: GroupChatFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val authChatIntent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + owner.requireContext().packageName))
            owner.activity?.startActivityForResult(authChatIntent, 17)
        }
    }
}
