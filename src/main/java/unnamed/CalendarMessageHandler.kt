/*
 * Callable with a message string; hands it, with itself, to a SendingProgressUpdater run on the
 * calendar activity's UI thread.
 */
package unnamed

import android.view.View
import com.jalviria.ui.calendar.CalendarActivity

class CalendarMessageHandler(
    private val activity: CalendarActivity,
    internal val view: View
) : (String) -> Unit {

    override fun invoke(p0: String) {
        showMessage(p0)
    }

    internal fun showMessage(message: String) {
        activity.runOnUiThread(SendingProgressUpdater(this, message))
    }

}
