package unnamed

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.services.admin.directory.Directory
import com.google.api.services.admin.directory.model.CalendarResource
import com.jalviria.calendar.CalendarFragment
import io.reactivex.functions.Function

/**
 * Loads the domain's room calendars (Admin Directory resources) on the worker thread, keeps them as
 * the fragment's rooms and opens the room picker on the main thread.
 */
class RoomsMapper(val calendarFragment: CalendarFragment, private val service: Directory) : Function<GoogleAccountCredential, List<CalendarResource>> {

    override fun apply(credential: GoogleAccountCredential): List<CalendarResource> {
        val rooms = service.resources().calendars().list("my_customer").execute().items ?: emptyList()
        calendarFragment.roomsItems = rooms
        calendarFragment.activity?.runOnUiThread(CalendarRefreshRunnable(this))
        return rooms
    }
}
