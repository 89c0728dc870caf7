package unnamed

import io.reactivex.functions.Consumer

/**
 * On failure, logs the stack trace and hides the presenter's progress indicator so it does not
 * stay on screen.
 */
class ErrorHandler2<T>(t: ChatForwardPresenter) : Consumer<Throwable> {
    private val host: ChatForwardPresenter = t

    /**
     * This method might throw an exception
     *
     * @param e the exception
     */
    override fun accept(e: Throwable) {
        e.printStackTrace()
        host.view.hideProgress()
    }
}
