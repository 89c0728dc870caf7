package unnamed

import io.reactivex.functions.Consumer
import java.util.Locale

/**
 * Reports the section of a successful activity event, lowercased, as a channel event.
 */
internal object AnalyticsSectionTracker : Consumer<ApiResponse3<ActivityEvent>> {

    override fun accept(response: ApiResponse3<ActivityEvent>) {
        if (response.isSuccessful) {
            ChatApplication.getInstance().onChannelEvent(
                response.body()!!.event?.section?.lowercase(Locale.getDefault()),
                "phonenumber"
            )
        }
    }
}
