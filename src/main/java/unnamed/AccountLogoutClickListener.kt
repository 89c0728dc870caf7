/*
 * Dialog button handler that closes the dialog first and then calls logout on the account
 * activity.
 */
package unnamed

import android.content.DialogInterface
import com.jalviria.ui.profile.account.AccountActivity

class AccountLogoutClickListener(private val activity: AccountActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.logout()
    }
}
