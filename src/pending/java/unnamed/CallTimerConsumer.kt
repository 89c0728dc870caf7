package unnamed

import com.elrelix.calls_implementation.activities.OutgoingCallActivity

class CallTimerConsumer(private val activity: OutgoingCallActivity) : qXb<Long> {
    override fun accept(result: Long) {
        // Marks the timer as elapsed when it fires, whatever value it carries.
        OutgoingCallActivity.setTimerElapsed(activity, true)
    }
}
