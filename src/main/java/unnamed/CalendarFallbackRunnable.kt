/*
 * Falls back to the personal calendar: sets the fragment's account to "primary", clears the room
 * items and shows an info message.
 */
package unnamed

import com.jalviria.calendar.CalendarFragment

internal class CalendarFallbackRunnable(private val parent: RoomsErrorConsumer)
    : Runnable {
    override fun run() {
        parent.fragment.accountName = "primary"
        parent.fragment.roomsItems = emptyList()
        parent.fragment.showMessage(
            "No room resources, choosing personal email",
            CalendarFragment.MessageLevel.INFO
        )
        // Runs last, so the refresh already sees the new account and the empty room list.
        parent.fragment.refreshEvents()
    }
}
