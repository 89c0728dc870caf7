package unnamed

import com.jalviria.calendar.CalendarFragment

/**
 * Runs an action on the calendar screen
 *
 * @property fragment the holder of the calendar screen
 */
class CalendarRefreshRunnable(private val fragment: RoomsMapper): Runnable {
    /**
     * Triggers the [CalendarFragment.showRoomPicker]
     */
    override fun run() {
        // The calendar fragment is looked up when this runs, not when it is constructed.
        fragment.calendarFragment.showRoomPicker()
    }
}
