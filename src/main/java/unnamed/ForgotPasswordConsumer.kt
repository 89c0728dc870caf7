package unnamed

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Answer of setting a new password with the recovery code: on success the user signs in again
 * with it on the login screen.
 */
class ForgotPasswordConsumer(private val presenter: PasswordPresenter) : Consumer<Response<ResponseBody>> {
    override fun accept(response: Response<ResponseBody>) {
        presenter.view.onBack()
        if (response.isSuccessful) {
            presenter.view.onUserSelected("Your password has been reset.")
            presenter.view.hideProgress()
        } else {
            presenter.view.showError("Link has expired please resend the recovery link")
        }
    }
}
