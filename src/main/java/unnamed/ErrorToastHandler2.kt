/*
 * Error consumer that prints the stack trace, shows a generic message, and then calls the view's
 * onAttach.
 */
package unnamed

import io.reactivex.functions.Consumer

class ErrorToastHandler2(private val owner: ChatPresenter) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        it.printStackTrace()
        owner.showErrorMessage("Something went wrong, please try again later")
        owner.view.onAttach()
    }

}
