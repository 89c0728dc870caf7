/*
 * Handles calendar loading errors for CalendarFragment. A Play Services availability error shows
 * the fragment's error for its status code. A recoverable auth error launches the error's intent
 * for a result with request code 1001. Any other error is logged.
 */
package unnamed

import android.util.Log
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.jalviria.R
import com.jalviria.calendar.CalendarFragment
import io.reactivex.functions.Consumer

internal class AuthErrorConsumer(private val fragment: CalendarFragment) : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        when (error) {
            is GooglePlayServicesAvailabilityIOException -> fragment.showPlayServicesError(error.connectionStatusCode)
            is UserRecoverableAuthIOException -> fragment.startActivityForResult(error.intent, 1001)
            else -> Log.d("CalendarFragment", "The following error occurred:" + "\n" + error!!.message)
        }
        // Runs after every branch, so the refresh spinner stops whatever the error was; the view
        // checks skip this when the fragment has no view or no such layout.
        if (fragment.view != null && fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_events) != null)
            fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_events)!!.setRefreshing(false)
    }
}
