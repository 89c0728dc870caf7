/*
 * Dialog click handler that starts the runtime permission request from the fragment's host
 * activity. The result comes back tagged with BleManager.locationRequestCode.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import androidx.core.app.ActivityCompat

/**
 * Requests {@code ACCESS_FINE_LOCATION} when the user confirms the dialog.
 */
class LocationPermissionDialogListener(private val fragment: BleManager) : DialogInterface.OnClickListener {


    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The fragment's context must be an Activity, or this cast throws.
        ActivityCompat.requestPermissions(fragment.context as Activity,
                arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
                BleManager.locationRequestCode)
    }
}
