package unnamed

import io.reactivex.functions.Consumer

/**
 * Logs errors emitted through the RxJava chain
 *
 * Only prints the stack trace
 */
object ThrowableLogger5 : Consumer<Throwable> {
    /**
     * Prints the stack trace
     *
     * @param t the error that occurred
     */
    override fun accept(t: Throwable) {
        // The error is swallowed after printing, and nothing is rethrown or shown.
        t.printStackTrace()
    }
}
