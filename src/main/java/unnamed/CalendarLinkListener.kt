/*
 * Guards event-link clicks: an event with no link shows a warning on the fragment. Only linked
 * clicks reach the delegate, and if the delegate is null they are ignored.
 */
package unnamed

import com.jalviria.calendar.CalendarEventAdapter
import com.jalviria.calendar.CalendarFragment

class CalendarLinkListener(
    private val fragment: CalendarFragment,
    private val delegate: CalendarEventAdapter.OnEventClickListener?
) : CalendarEventAdapter.OnEventClickListener {
    override fun onEventClick(position: Int, link: String?) {
        if (link == null) {
            fragment.showMessage("This Event does not have a link", CalendarFragment.MessageLevel.WARNING)
        } else {
            delegate?.onEventClick(position, link)
        }
    }
}
