/*
 * On click, hides the keyboard. Only if the activity's name validation passes does it send the
 * trimmed first and last names to the presenter's updateName.
 */
package unnamed

import android.view.View
import android.widget.EditText
import com.jalviria.ui.login.profilesetup.ProfileSetupActivity

internal class ProfileSetupClickListener(
    private val activity: ProfileSetupActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        KeyboardUtils.hideKeyboard(activity)
        if (activity.validateNamesFor())
            activity.getPresenter().updateName(
                activity.findViewById<EditText>(ViewIds2.firstName).text.trim().toString(),
                activity.findViewById<EditText>(ViewIds2.lastName).text.trim().toString()
            )
    }
}
