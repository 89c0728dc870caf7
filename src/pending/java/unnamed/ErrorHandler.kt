package unnamed

/**
 * Logs the failure and hides the loading indicator so the view does not stay busy.
 */
class ErrorHandler(private val presenter: ChatForwardPresenter) : qXb<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        presenter.getView().hideLoading()
    }
}
