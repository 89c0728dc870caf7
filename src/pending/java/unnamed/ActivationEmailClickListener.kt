/*
 * Dialog button handler that shows the activity's progress dialog titled for sending, then starts
 * client authentication with a TokenListener that wraps this handler.
 */
package unnamed

import android.content.DialogInterface
import com.jalviria.ui.ScapeGoatActivity

class ActivationEmailClickListener(private val activity: ScapeGoatActivity,
                                   private val email: String) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.progressDialog?.setTitle("Sending activation email...")
        activity.progressDialog?.show()

        AuthRequests.authenticateClient(TokenListener(this))

    }
}
