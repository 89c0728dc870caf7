/*
 * Runs the device list activity's action button handler, then hides the clicked view so it takes
 * no further taps.
 */
package unnamed

import android.view.View
import com.jalviria.ui.DeviceListActivity

internal class DeviceListClickListener(private val activity: DeviceListActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        DeviceListActivity.onActionButtonClick(activity)
        view.visibility = View.GONE
    }
}
