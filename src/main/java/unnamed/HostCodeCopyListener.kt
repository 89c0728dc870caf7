/*
 * Click listener for the conference info screen. On each click it reads the host code text view's
 * current text and passes it to ConferenceInfoActivity.copyToClipboard.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.jalviria.ui.conference.ConferenceInfoActivity

class HostCodeCopyListener(private val activity: ConferenceInfoActivity) : View.OnClickListener  {

    override fun onClick(v: View) {
        with(activity) {
            ConferenceInfoActivity.copyToClipboard(this,
                    findViewById<TextView>(ViewIds.txtHostCode).text.toString())
        }
    }
}
