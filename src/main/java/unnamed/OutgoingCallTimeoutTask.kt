/*
 * Runnable that tells the ringtone manager for the outgoing call activity to stop ringing.
 */
package unnamed

import com.elrelix.calls_implementation.activities.OutgoingCallActivity

class OutgoingCallTimeoutTask(private val activity: OutgoingCallActivity) : Runnable {

    override fun run() {
        CallRingtoneManager.getInstance(activity).stopRinging()
    }

}
