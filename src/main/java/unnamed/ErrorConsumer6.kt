/*
 * Error handler for a group chat call. It prints the stack trace, shows a generic error and hides
 * the progress indicator.
 */
package unnamed

import io.reactivex.functions.Consumer

class ErrorConsumer6(val presenter: GroupChatPresenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
        presenter.view
            .showError("Something went wrong, please try again later")
        presenter.view.hideProgress()
    }
}
