/*
 * Turns telephony call-state changes into incoming, answered, missed and ended call events on the
 * shared EventRegistry. Each callback compares the new state with EventRegistry.lastState, which
 * is updated only after dispatch. callerNumber and isIncomingCall are also kept there between
 * callbacks, so the events depend on the order in which states arrive.
 */
package unnamed

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

internal class CallStateListener : PhoneStateListener() {
    override fun onCallStateChanged(
        state: Int,
        incomingNumber: String
    ) {
        val eventRegistry = EventRegistry
        // A repeated state is dropped without updating any registry field.
        if (eventRegistry.lastState == state) {
            return
        }

        when (state) {
            TelephonyManager.CALL_STATE_RINGING -> {
                eventRegistry.isIncomingCall = true
                eventRegistry.callerNumber = incomingNumber
                eventRegistry.onIncomingCall(incomingNumber)
            }

            TelephonyManager.CALL_STATE_OFFHOOK -> {
                // RINGING followed by OFFHOOK means the ringing call was picked up; OFFHOOK from
                // any other state is treated as an outgoing call.
                if (eventRegistry.lastState == TelephonyManager.CALL_STATE_RINGING) {
                    eventRegistry.isIncomingCall = true
                    eventRegistry.onCallAnswered(eventRegistry.callerNumber)
                } else {
                    eventRegistry.isIncomingCall = false
                }
            }

            // Example: RINGING then IDLE gives onMissedCall. RINGING, OFFHOOK, IDLE gives
            // onCallAnswered then onIncomingCallEnded. OFFHOOK then IDLE gives onOutgoingCallEnded
            // with whatever callerNumber was last stored.
            TelephonyManager.CALL_STATE_IDLE -> if (eventRegistry.lastState == TelephonyManager.CALL_STATE_RINGING) {
                eventRegistry.onMissedCall(eventRegistry.callerNumber)
            } else if (eventRegistry.isIncomingCall) {
                eventRegistry.onIncomingCallEnded(eventRegistry.callerNumber)
            } else {
                eventRegistry.onOutgoingCallEnded(eventRegistry.callerNumber)
            }
        }

        // Must come after the when block, since every branch above reads the previous state.
        eventRegistry.lastState = state
        super.onCallStateChanged(state, incomingNumber)
    }
}
