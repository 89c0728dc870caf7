/*
 * Starts password recovery from the reused-number login screen with an explicit intent, leaving
 * the login activity on the back stack.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.ui.PasswordRecoveryActivity
import com.jalviria.ui.phonereused.ReusedPhoneNumberLoginActivity

/** "Forgot password?" of the reused-number login: opens PasswordRecoveryActivity. */
class PasswordRecoveryClickListener(private val activity: ReusedPhoneNumberLoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, PasswordRecoveryActivity::class.java))
    }
}
