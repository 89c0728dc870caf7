package unnamed

import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import android.view.View
import com.jalviria.ui.calendar.CalendarActivity

/**
 * "NFC" in the send dialog: with NFC on, the NFC dialog; else NFC's settings (request 200), after which the activity
 * opens the NFC dialog if NFC was turned on.
 */
class NfcSendClickListener(private val activity: CalendarActivity, private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        if (activity.nfcAdapter?.isEnabled == true) {
            activity.showNfcDialog()
        } else {
            activity.startActivityForResult(Intent(Settings.ACTION_NFC_SETTINGS), 200)
        }
    }
}
