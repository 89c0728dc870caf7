/*
 * No-argument action that unregisters the calendar activity's NDEF push-message and push-complete
 * callbacks by passing null.
 */
package unnamed

import android.nfc.NfcAdapter
import com.jalviria.ui.calendar.CalendarActivity

class DisableNfcCallbacksAction(private val activity: CalendarActivity) : AbstractLambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        disableNfcCallbacks()
    }

    fun disableNfcCallbacks() {
        // When nfcAdapter is null, both lines do nothing.
        activity.nfcAdapter?.setNdefPushMessageCallback(null, activity)
        activity.nfcAdapter?.setOnNdefPushCompleteCallback(null, activity)
    }
}
