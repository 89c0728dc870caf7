package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalviria.calendar.CalendarEventAdapter

/**
 * Each minute's time tick binds the events again, so the "In N minutes" countdown follows the clock.
 */
class TimeTickReceiver(private val adapter: CalendarEventAdapter) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        adapter.notifyDataSetChanged()
    }
}
