/*
 * When the attached dialog is dismissed, disconnects the calendar activity's bleManager.
 */
package unnamed

import android.content.DialogInterface
import com.jalviria.ui.calendar.CalendarActivity

class CalendarDismissListener2(private val activity: CalendarActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        activity.bleManager.disconnect()
    }
}
