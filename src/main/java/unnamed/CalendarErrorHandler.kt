/*
 * Routes Calendar request errors. Play Services availability problems go to the fragment's error
 * display, recoverable auth errors launch the exception's intent, and all others are logged.
 */
package unnamed

import android.util.Log
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.jalviria.calendar.CalendarFragment
import io.reactivex.functions.Consumer

internal class CalendarErrorHandler(private val fragment: CalendarFragment) : Consumer<Throwable> {

    override fun accept(throwable: Throwable?) {
        if (throwable is GooglePlayServicesAvailabilityIOException) {
            fragment.showPlayServicesError((throwable).connectionStatusCode)
        } else if (throwable is UserRecoverableAuthIOException) {
            // The result comes back to the fragment under request code 1001, which its result
            // handling must match.
            fragment.startActivityForResult(
                (throwable).intent, 1001
            )
        } else {
            // A null throwable reaches this branch, and the !! then throws.
            Log.d("CalendarFragment", "The following error occurred:\n" + throwable!!.message)
        }
    }
}
