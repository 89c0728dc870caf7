/*
 * On click, shows progress and disables the continue button before validating. It signs in with
 * the email and the password field's text only when the password is valid.
 */
package unnamed

import android.view.View
import com.jalviria.ui.phonereused.ReusedPhoneNumberLoginActivity
import com.jalviria.utils.EditTextWithoutAutofill

internal class LoginClickListener(
    private val activity: ReusedPhoneNumberLoginActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.showProgress()
        activity.disableContinueButton()
        // This listener does not restore progress or the button when validation fails.
        if (activity.isPasswordValid()) {
            activity.presenter.signIn(
                activity.getEmailOf(),
                activity.findViewById<EditTextWithoutAutofill>(ViewIds2.password).text.toString(),
            )
        }
    }
}
