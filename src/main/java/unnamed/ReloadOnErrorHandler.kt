/*
 * Error consumer for AttachmentPresenter: it prints the stack trace and hides its view's progress
 * indicator.
 */
package unnamed

import io.reactivex.functions.Consumer

class ReloadOnErrorHandler<T> constructor(private val presenter: AttachmentPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        presenter.view.hideProgress()
    }
}
