package unnamed

import io.reactivex.functions.Consumer

/**
 * Consumer that prints the stack trace of the errors it receives
 */
object StackTracePrinter11 : Consumer<Throwable> {
    /**
     * Prints the stack trace
     *
     * @param t the exception to handle
     */
    override fun accept(t: Throwable) {
        // The error is only printed, and it is not rethrown or reported elsewhere.
        t.printStackTrace()
    }
}
