/*
 * On an Rx error, prints the stack trace and puts a generic retry message in the view's title.
 */
package unnamed

import io.reactivex.functions.Consumer

class GenericErrorHandler2(private val presenter: ChatPresenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
        presenter.view.showTitle("Something went wrong, please try again later!")
    }

}
