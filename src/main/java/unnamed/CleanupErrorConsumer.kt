/*
 * Handles a search error by hiding loading, showing content again and printing the stack trace.
 */
package unnamed

class CleanupErrorConsumer(
    private val presenter: SearchPresenter
) : io.reactivex.functions.Consumer<Throwable> {

    override fun accept(e: Throwable) {
        presenter.view.hideLoading()
        presenter.view.showContent()
        e.printStackTrace()
    }
}
