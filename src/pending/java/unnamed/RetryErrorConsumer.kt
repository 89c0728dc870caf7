/*
 * On error, prints the stack trace, hides the owner view's loading indicator and then asks the
 * view to offer a retry.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class RetryErrorConsumer(
    private val owner: RetryablePresenter
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
        owner.view.hideLoading()
        owner.view.retry()
    }
}
