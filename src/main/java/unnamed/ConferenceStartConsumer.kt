/*
 * Handles the phone access info response. On success it stores the body in activity.details and
 * enables the share-info and my-phone buttons. On failure it does nothing, so the buttons stay as
 * they were.
 */
package unnamed

import android.widget.Button
import io.reactivex.functions.Consumer
import retrofit2.Response
import com.jalviria.ui.conference.start.StartConferenceActivity

class ConferenceStartConsumer(private val activity: StartConferenceActivity) : Consumer<Response<PhoneAccessInfo>> {

    override fun accept(it: Response<PhoneAccessInfo>) {
        if (it.isSuccessful) {
            activity.details = it.body()

            (activity.findCachedView(ViewIds.btnShareInfo) as Button).isEnabled = true
            (activity.findCachedView(ViewIds.btnMyPhone) as Button).isEnabled = true
        }
    }
}
