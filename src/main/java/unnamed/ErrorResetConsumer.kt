/*
 * On an Rx error, prints the stack trace, then calls the view's onReady and then onRefresh.
 */
package unnamed

import io.reactivex.functions.Consumer

class ErrorResetConsumer<T>(private val owner: PhoneVerificationCallback) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        owner.presenter.view.onReady()
        owner.presenter.view.onRefresh()
    }
}
