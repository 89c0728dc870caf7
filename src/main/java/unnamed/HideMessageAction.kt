package unnamed

import android.view.View
import android.widget.TextView
import com.jalviria.R
import com.jalviria.calendar.CalendarFragment
import io.reactivex.functions.Consumer

/**
 * Hides the calendar's info message when its timer ends.
 */
class HideMessageAction(private val fragment: CalendarFragment) : Consumer<Long> {

    override fun accept(tick: Long) {
        fragment.view?.findViewById<TextView>(R.id.tvInfoMessage)?.visibility = View.GONE
    }
}
