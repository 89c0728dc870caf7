/*
 * On click, dismisses the dialog, then checks fine-location permission. If it is missing, it
 * requests that permission with request code 300, and the result arrives in the activity's
 * permission callback. If it is already granted, the activity's BLE scan dialog opens straight
 * away.
 */
package unnamed

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.jalviria.ui.calendar.CalendarActivity

class LocationPermissionClickListener(private val activity: CalendarActivity,
                                      private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        if(ContextCompat.checkSelfPermission(activity,permission ) !=PackageManager.PERMISSION_GRANTED){
            //permission is not granted request for permission
            ActivityCompat.requestPermissions(activity,
                    arrayOf(permission),
                    300)
        }else{
            activity.showBleScanDialog()
        }
    }
}
