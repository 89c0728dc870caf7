/*
 * When invoked, registers the calendar activity as both the NDEF push-message and push-complete
 * callback; with no NFC adapter, nothing is registered.
 */
package unnamed

import android.nfc.NfcAdapter

import com.jalviria.ui.calendar.CalendarActivity

class NfcSetupAction(private val activity: CalendarActivity) : Function0<Unit> {
    override fun invoke() = registerNfcCallbacks();

    internal fun registerNfcCallbacks() {
        activity.nfcAdapter?.setNdefPushMessageCallback(activity, activity)
        activity.nfcAdapter?.setOnNdefPushCompleteCallback(activity, activity)
    }
}
