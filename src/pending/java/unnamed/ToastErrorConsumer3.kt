/*
 * Error handler for the recent list that prints the trace and shows a generic error.
 */
package unnamed

class ToastErrorConsumer3(private val presenter: RecentPresenter) : qXb<Throwable> {

    override fun accept(e: Throwable?) {
        e!!.printStackTrace()
        presenter.view.showError("Something went wrong, please try again later")
    }

}
