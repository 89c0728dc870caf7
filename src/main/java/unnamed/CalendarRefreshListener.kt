/*
 * Swipe-to-refresh callback that asks the calendar fragment to reload its events on every pull.
 */
package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalviria.calendar.CalendarFragment

class CalendarRefreshListener(private val fragment: CalendarFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.refreshEvents()
    }
}
