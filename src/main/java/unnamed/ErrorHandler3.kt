/*
 * Prints the failure's stack trace and shows the view an error asking the user to retry
 * conversation key generation.
 */
package unnamed

import io.reactivex.functions.Consumer

class ErrorHandler3(val presenter: DeviceFingerprintPresenter) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        error.printStackTrace()
        presenter.view.onError("Failed generating conversation keys. Please try again!")
    }
}
