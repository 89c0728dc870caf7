package unnamed

import android.view.View

/** Closes the conference info dialog. */
internal class BackButtonClickListener(private val dialog: ConferenceInfoDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
