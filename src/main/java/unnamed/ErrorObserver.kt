/*
 * Error consumer for the phone number flow: it prints the stack trace and shows a generic
 * connection error on the view.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class ErrorObserver(private val presenter: PhoneNumberPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable)
    {
        throwable.printStackTrace()
        presenter.view.showLoading()
        presenter.view.showError("Failed to process your request. Please check your internet connection and try again!")
    }
}
