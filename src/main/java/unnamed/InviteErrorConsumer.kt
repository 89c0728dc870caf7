/*
 * On an invite failure, logs the error and shows a fixed connection message on the presenter's
 * view. It then reports false to the callback.
 */
package unnamed

class InviteErrorConsumer(
    private val presenter: SearchPresenter,
    private val callback: (Boolean) -> Unit
) : io.reactivex.functions.Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        presenter.view.showError(
            "Could not send invites. Please check your internet connection and try again."
        )
        callback.invoke(false)
    }
}
