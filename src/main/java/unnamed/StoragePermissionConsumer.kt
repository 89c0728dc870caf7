/*
 * Handles a permission result. When granted, it sets the fragment's shared locationCheckPending
 * flag and opens Wi-Fi setup with the stored request code. When denied, it shows a long snackbar
 * whose Enable action receives this consumer and a rationale flag.
 */
package unnamed

import android.Manifest
import androidx.core.app.ActivityCompat
import io.reactivex.functions.Consumer

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.snackbar.Snackbar
import com.jalviria.R

class StoragePermissionConsumer(val presenter: HelloFeaturesFragment, val requestCode: Int, val view: () -> Unit) : Consumer<Boolean> {
    override fun accept(isGranted: Boolean) {

        if (isGranted) {
            HelloFeaturesFragment.locationCheckPending=true
            presenter.openWifiSetup(requestCode)
        } else {
            // The flag is true when a rationale should be shown for reading storage or for the
            // camera; both checks need the fragment attached to an activity.
            val permissionGranted = presenter.activity?.let { ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.READ_EXTERNAL_STORAGE) }!! ||
                    ActivityCompat.shouldShowRequestPermissionRationale(presenter.activity!!, Manifest.permission.CAMERA)
            //display the snackbar with the enable action
            val snackbar = Snackbar.make(
                    presenter.requireView().findViewById<ConstraintLayout>(R.id.parentLayout),
                    "Permission to read location has not been granted", Snackbar.LENGTH_LONG)
            snackbar.setAction("Enable", ToggleClickListener9(this, permissionGranted))
            snackbar.show()
        }


    }
}
