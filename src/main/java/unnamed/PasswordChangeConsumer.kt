package unnamed

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Answer of a password change: on success the account screen returns to the main screen; a
 * refused change marks the current-password field. [change] is true when a first password was
 * added rather than an old one replaced.
 */
class PasswordChangeConsumer(private val presenter: PasswordPresenter, private val change: Boolean) :
    Consumer<Response<ResponseBody>> {
    override fun accept(response: Response<ResponseBody>) {
        presenter.view.onBack()
        if (response.isSuccessful) {
            presenter.view.onUserSelected(if (change) "Your password has been set!" else "Your password has been changed!")
            presenter.view.onRefresh()
        } else {
            presenter.view.showSubtitle("Current password is not correct")
        }
    }
}
