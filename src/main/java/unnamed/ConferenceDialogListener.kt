/*
 * Copies the string at the tapped index of choices to the clipboard, then closes the dialog.
 */
package unnamed

import android.content.DialogInterface
import com.jalviria.ui.conference.ConferenceInfoActivity

class ConferenceDialogListener(val activity: ConferenceInfoActivity, val choices: Array<String>) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        activity.copyToClipboard(choices[i])
        di.dismiss()
    }
}
