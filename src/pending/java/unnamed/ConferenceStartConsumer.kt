package unnamed

import android.widget.Button
import com.jalviria.ui.conference.start.StartConferenceActivity

class ConferenceStartConsumer(private val activity: StartConferenceActivity) : qXb<xlc<PhoneAccessInfo>> {

    override fun accept(it: xlc<PhoneAccessInfo>) {
        if (it.d()) {
            // The share and phone buttons are enabled only after the details are stored; on
            // failure they stay disabled.
            activity.details = it.a()

            (activity.findCachedView(ViewIds.btnShareInfo) as Button).isEnabled = true
            (activity.findCachedView(ViewIds.btnMyPhone) as Button).isEnabled = true
        }
    }
}
