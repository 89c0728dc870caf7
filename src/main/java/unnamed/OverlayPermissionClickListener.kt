/*
 * On click, opens the system screen for granting this app permission to draw over other apps,
 * addressed by a package: URI built from the fragment's context.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION
import android.view.View

class OverlayPermissionClickListener(val fragment: GroupChatFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            val permissionIntent = Intent(ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:${fragment.requireContext().packageName}")
            )
            // The request is started from the hosting activity, so the activity's onActivityResult
            // receives request code 17.
            fragment.activity?.startActivityForResult(permissionIntent,
                17
            )
        }
    }
