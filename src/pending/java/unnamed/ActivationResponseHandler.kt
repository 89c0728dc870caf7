/*
 * Handles the activation response: it shows a toast based on the result, then opens the next
 * screen for the current user whether or not the request succeeded.
 */
package unnamed

import android.widget.Toast
import com.jalviria.ui.ScapeGoatActivity
import io.reactivex.functions.Consumer

class ActivationResponseHandler(val owner: TokenListener) : Consumer<ConversationDetailsResponse> {

    override fun accept(response: ConversationDetailsResponse) {
        if (response.HasSucceed) {
            // The progress dialog is dismissed only on success; the ?. operator skips the
            // dismissal when getProgressDialog returns null.
            ScapeGoatActivity.getProgressDialog(owner.presenter.activity)?.dismiss()
            ToastUtils.showToast("A message with your activation code was sent to your email. Please check your email to activate your Brightwave account", Toast.LENGTH_LONG);
            ScapeGoatActivity.openNextScreen(owner.presenter.activity, ChatApplication.getInstance().userInfo)
        } else {
            // On failure, the server's ErrorMessage is shown exactly as received.
            ToastUtils.showToast(response.ErrorMessage, Toast.LENGTH_LONG);
            ScapeGoatActivity.openNextScreen(owner.presenter.activity, ChatApplication.getInstance().userInfo)
        }
    }
}
