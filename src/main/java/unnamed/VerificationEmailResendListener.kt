package unnamed

import android.content.DialogInterface
import com.jalviria.ui.profile.account.AccountActivity

/**
 * "Resend" of the account screen's e-mail verification dialog: sends the verification e-mail to
 * the given address again.
 */
class VerificationEmailResendListener(private val activity: AccountActivity, private val email: String) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.resendVerificationEmail(email)
    }
}
