/*
 * Click handler that asks the dialog hb to share its conference info.
 */
package unnamed

import android.view.View

class HbClickListener(val hb: ConferenceInfoDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        hb.shareConferenceInfo()
    }
}
