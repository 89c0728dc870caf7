/*
 * Kotlin function-type error handler that prints the given throwable's stack trace.
 */
package unnamed

object StackTracePrintFunction : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
