/*
 * Function object that prints any received Throwable's stack trace, usable as an error handler.
 */
package unnamed

object StackTracePrinter2 : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }

}
