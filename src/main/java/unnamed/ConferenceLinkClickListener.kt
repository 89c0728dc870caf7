/*
 * On click, copies to the clipboard the messenger base URL followed directly by the text shown in
 * the conference link TextView, with no separator added.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.jalviria.R
import com.jalviria.ui.conference.ConferenceInfoActivity

internal class ConferenceLinkClickListener(private val activity: ConferenceInfoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        ConferenceInfoActivity.copyToClipboard(activity, ChatApplication.getInstance().messengerBaseUrl + (activity.findViewById<View>(R.id.txtConferenceLink) as TextView).text)
    }
}
