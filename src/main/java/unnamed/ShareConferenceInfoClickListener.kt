package unnamed

import android.view.View

/** Shares the conference link, dial-in number and access code shown in the dialog. */
internal class ShareConferenceInfoClickListener(private val dialog: ConferenceInfoDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.shareConferenceInfo()
    }
}
