/*
 * Pushes a received list of calendar events into the fragment's event list, then updates the
 * empty-state container and the refresh spinner. When the fragment has no view, nothing happens.
 */
package unnamed

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.api.services.calendar.model.Event
import com.jalviria.calendar.CalendarEventAdapter
import com.jalviria.calendar.CalendarFragment

import io.reactivex.functions.Consumer

class CalendarEventsConsumer(private val fragment: CalendarFragment) : Consumer<List<Event>> {

    override fun accept(it: List<Event>?) {
        fragment.view?.let { view ->
            val recyclerView = view.findViewById<RecyclerView>(ViewIds2.event_recycler_view)
            (recyclerView.adapter as CalendarEventAdapter).setEvents(ArrayList<Event>().apply {
                // Only the first event seen for each summary is kept, in list order. For example,
                // events titled A, B, A show as A, B.
                val nodes = hashSetOf<String>()
                it!!.forEach {  if (nodes.add(it.summary)) { add(it) } }
            })

            // The empty check uses the list as received, not the deduplicated copy. A null list
            // already throws at the copy above.
            if (it!!.isEmpty()) {
                view.findViewById<TextView>(ViewIds2.message).text = "There are no scheduled meetings"
                view.findViewById<ConstraintLayout>(ViewIds2.noEventsContainer).visibility = View.VISIBLE
            } else {
                view.findViewById<ConstraintLayout>(ViewIds2.noEventsContainer).visibility = View.GONE
            }
            // Stops the pull-to-refresh spinner in both branches once the list has been set.
            view.findViewById<SwipeRefreshLayout>(ViewIds2.swipe_to_refresh_events).isRefreshing = false
        }
    }
}
