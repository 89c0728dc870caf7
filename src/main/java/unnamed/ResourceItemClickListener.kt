/*
 * Makes the picked room the calendar's event source. Its email is stored on the fragment and in
 * preferences, the dialog is closed if present, and events are reloaded.
 */
package unnamed

import android.app.Dialog
import android.view.View
import android.widget.AdapterView
import com.jalviria.calendar.CalendarFragment

internal class ResourceItemClickListener(
  private val fragment: CalendarFragment,
  private val dialog: Dialog?
) : AdapterView.OnItemClickListener {

  override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
    fragment.accountName = fragment.roomsItems[position].resourceEmail
    // Throws if the chosen room has no resource email.
    SessionPreferences.setMeetingEventSource(fragment.accountName!!)
    dialog?.dismiss()
    fragment.refreshEvents(false)
  }
}
