/*
 * When invoked, posts a delayed refresh to the handler for 7000 ms later, starts a BLE scan that
 * reports to a listener for the activity, and switches the progress toggle on.
 */
package unnamed

import android.os.Handler
import com.jalviria.ui.calendar.CalendarActivity

class ScreenHost(private val activity: CalendarActivity, private val handler: Handler, internal val listener: CalendarDismissTask, private val controller: ProgressToggleFunction) : () -> Unit {

    override fun invoke() {
        syncCalendar()
    }

    private fun syncCalendar() {
        handler.postDelayed(DelayedRefreshRunnable(this), 7000)
        activity.bleManager.startScan(BleDeviceListener(activity))
        controller(true)
    }
}
