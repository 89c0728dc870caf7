package unnamed

import com.jalviria.calendar.CalendarFragment

/**
 * Fallback when there are no room resources: uses the primary account with no rooms.
 */
internal class CalendarFallbackRunnable(private val parent: CalendarFallbackHolder)
    : Runnable {
    override fun run() {
        parent.fragment.setAccountName("primary")
        parent.fragment.setRoomsItems(emptyList<String>())
        parent.fragment.showMessage(
            "No room resources, choosing personal email",
            CalendarFragment.MessageLevel.INFO
        )
        // Refresh runs after the account and rooms are set so it uses the new values.
        parent.fragment.refreshEvents()
    }
}
