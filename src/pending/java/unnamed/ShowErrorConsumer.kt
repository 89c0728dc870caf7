/*
 * Prints the error's stack trace, then hides the view's loading indicator and shows its error.
 */
package unnamed

internal class ShowErrorConsumer<T>(private val owner: LoadingPresenter) : qXb<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        owner.getView().hideLoading()
        owner.getView().showError()
    }
}
