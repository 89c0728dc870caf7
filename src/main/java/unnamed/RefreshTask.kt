package unnamed

import com.jalviria.calendar.CalendarEventAdapter

/**
 * Posted a second after new events are set: binds them again with the current time.
 */
class RefreshTask(private val adapter: CalendarEventAdapter) : Runnable {

    override fun run() {
        adapter.notifyDataSetChanged()
    }
}
