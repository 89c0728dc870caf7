/*
 * Fetches upcoming Google Calendar events for the fragment's account with the given credential and
 * returns them. The whole fetch happens synchronously inside apply through execute(), a blocking
 * network call, so the Rx chain using this function must run it off the Android main thread.
 */
package unnamed

import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.HttpTransport
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.client.util.DateTime
import com.google.api.services.calendar.Calendar
import com.google.api.services.calendar.model.Event
import com.jalviria.calendar.CalendarFragment
import io.reactivex.functions.Function

class CalendarEventsLoader(private val fragment: CalendarFragment) : Function<GoogleAccountCredential, List<Event>> {

    override fun apply(mCredential: GoogleAccountCredential): List<Event> {

        val now = DateTime(System.currentTimeMillis())
        val eventStrings = ArrayList<String>()
        val transport: HttpTransport = AndroidHttp.newCompatibleTransport()
        val jsonFactory: JacksonFactory = JacksonFactory.getDefaultInstance()
        // When ConnectionChecker.isLocal() is true, the root URL becomes the system property value
        // plus "google/", so requests go to that server and not the default API endpoint.
        val mService = Calendar.Builder(transport, jsonFactory, mCredential)
            .setApplicationName("Google Calendar API")
            .apply { if (ConnectionChecker.isLocal()) setRootUrl(System.getProperty(ConnectionChecker.SERVER_PROPERTY) + "google/") }
            .build()
        // At most 50 events starting from now, with recurring events expanded into single
        // instances, which the API requires for ordering by startTime.
        val events = mService!!.events().list(fragment.accountName)
            .setMaxResults(50)
            .setTimeMin(now)
            .setOrderBy("startTime")
            .setSingleEvents(true)
            .execute();
        val items = events.items
        for (event in items) {
            var start = event.start.dateTime
            if (start == null) {
                // all-day events only carry a date
                start = event.start.date
            }
            eventStrings.add(String.format("%s (%s)", event.summary, start))
        }
        // Returns the API's items in start-time order.
        return items
    }
}
