/*
 * For every error type, prints the trace, sends the view back and tells the user that the recovery
 * link expired.
 */
package unnamed

import io.reactivex.functions.Consumer

class LinkExpiredErrorHandler(val presenter: PasswordPresenter): Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
        presenter.view.onBack()
        presenter.view.showError("Link has expired please resend the recovery link")
    }

}
