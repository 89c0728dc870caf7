/*
 * Stops the calendar's scan work: clears this handler's queue, stops the bleManager scan, then
 * reports false to the progress callback.
 */
package unnamed

import android.os.Handler

import com.jalviria.ui.calendar.CalendarActivity

class CalendarDismissTask(private val activity: CalendarActivity, private val handler: Handler, private val callback: ProgressToggleFunction) : AbstractLambda<Unit>(0), ResultCallback4<Unit> {

    override fun getResult() {
        dismiss()
    }

    fun dismiss() {
        // A null token removes every pending callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null)
        activity.bleManager.stopScan()
        callback(false)
    }

}
