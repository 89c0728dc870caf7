/*
 * On click, sets the calendar fragment's account name to "primary", stores it as the meeting event
 * source, dismisses the dialog if one was given, and refreshes the events.
 */
package unnamed

import android.app.Dialog
import android.view.View
import com.jalviria.calendar.CalendarFragment

class CalendarDismissListener(private val calendarFragment: CalendarFragment,
                              private val dialog: Dialog?) : View.OnClickListener {

    override fun onClick(view: View) {
        calendarFragment.accountName = "primary"
        SessionPreferences.setMeetingEventSource(calendarFragment.accountName!!)
        dialog?.dismiss()
        calendarFragment.refreshEvents()
    }
}
