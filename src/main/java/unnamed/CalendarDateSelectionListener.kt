/*
 * Handles a day tapped in the date filter calendar by clearing that day's selection in the widget,
 * then passing the tapped date and the activity to DateFilterActivity.onDateSelected.
 */
package unnamed

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.jalviria.ui.chat.options.search.date.DateFilterActivity

class CalendarDateSelectionListener(private val activity: DateFilterActivity) : OnDateSelectedListener {

    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        // The day is unselected whatever the selected flag says, so no tapped day stays
        // highlighted.
        activity.findViewById<MaterialCalendarView>(ViewIds2.calendarView)
                .setDateSelected(date, false)
        DateFilterActivity.onDateSelected(activity, date.date)
    }
}
