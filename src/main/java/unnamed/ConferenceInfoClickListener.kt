/*
 * Clicking shares the conference info by passing the activity given at construction to
 * ConferenceInfoActivity.shareConferenceInfoFrom.
 */
package unnamed

import android.view.View
import com.jalviria.ui.conference.ConferenceInfoActivity

internal class ConferenceInfoClickListener(private val activity: ConferenceInfoActivity) : View.OnClickListener {

    override fun onClick(dialog: View) {
        ConferenceInfoActivity.shareConferenceInfoFrom(activity)
    }
}
