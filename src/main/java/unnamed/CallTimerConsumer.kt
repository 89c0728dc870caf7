package unnamed

import io.reactivex.functions.Consumer
import com.elrelix.calls_implementation.activities.OutgoingCallActivity

class CallTimerConsumer(private val activity: OutgoingCallActivity) : Consumer<Long> {
    override fun accept(result: Long) {
        // Collapses the call controls when the timer fires, whatever value it carries.
        activity.collapseScalable(true)
    }
}
