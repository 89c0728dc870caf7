/*
 * Login-screen click handler that builds an intent for PasswordRecoveryActivity from the
 * fragment's context and passes it to startScreen.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.ui.PasswordRecoveryActivity

class ForgotPasswordClickListener(private val host: LoginFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(host.requireContext(), PasswordRecoveryActivity::class.java)
        host.startScreen(intent)
    }

}
