/*
 * Handles the email-setup response. It always calls onBack first, then on success stores and shows
 * the email with a confirmation message. A 400 reports an existing account for this email; any
 * other failure shows a generic error.
 */
package unnamed

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

class EmailSetupCallback(private val host: PasswordPresenter, private val email: String) : Consumer<Response<ResponseBody>> {
    override fun accept(response: Response<ResponseBody>) {
        host.view.onBack();
        if (response.isSuccessful()) {
            host.updateEmail(email);
            host.view.showTitle(email);
            host.view.onUserSelected("Your email and password have been set!")
        } else {
            if (response.code() == 400) {
                host.view.onUserSelected("There is an existing account associated with this email.");
            } else {
                host.view.showError("Error occurred. Please try again!");
            }
        }
    }
}
