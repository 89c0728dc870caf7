/*
 * Reads the user name field and trims surrounding whitespace, so " Ana " becomes "Ana". It then
 * hands the name to the presenter, which requests permissions and joins the conference.
 */
package unnamed

import android.view.View
import android.widget.EditText
import com.jalviria.ui.conference.join.JoinConferenceActivity

internal class JoinConferenceClickListener3(private val activity: JoinConferenceActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        JoinConferenceActivity.getPresenter(activity).requestPermissionsAndJoin(
                activity.findViewById<EditText>(ViewIds2.etUserName)
                        .text
                        .toString()
                        .trim()
        )

    }
}
