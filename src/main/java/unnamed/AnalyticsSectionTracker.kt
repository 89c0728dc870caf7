/*
 * Reports the section of a successful response's event, lowercased in the device locale, to the
 * application with the tag phonenumber.
 */
package unnamed

import io.reactivex.functions.Consumer
import java.util.Locale
import retrofit2.Response

internal object AnalyticsSectionTracker : Consumer<Response<ActivityEvent>> {

    override fun accept(response: Response<ActivityEvent>) {
        if (response.isSuccessful) {
            // The body is forced non-null, while a missing event or section passes null on.
            ChatApplication.getInstance().onChannelEvent(
                response.body()!!.event?.section?.lowercase(Locale.getDefault()),
                "phonenumber"
            )
        }
    }
}
