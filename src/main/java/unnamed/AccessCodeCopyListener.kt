/*
 * Click handler that copies whatever the access-code text view shows at tap time to the clipboard,
 * through the activity's static helper.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.jalviria.ui.conference.ConferenceInfoActivity

class AccessCodeCopyListener(
    @JvmField val activity: ConferenceInfoActivity
) : View.OnClickListener {

    override fun onClick(v: View) {

        val text = activity.findViewById<TextView>(ViewIds2.txtAccessCode)
        ConferenceInfoActivity.copyToClipboard(activity, text.text.toString())
    }
}
