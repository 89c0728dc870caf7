package unnamed

import android.view.View
import com.jalviria.calendar.CalendarFragment

class CalendarBackClickListener(
    private val calendarFragment: CalendarFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The safe call means nothing happens when activity returns null.
        calendarFragment.activity?.finish()
    }

}
