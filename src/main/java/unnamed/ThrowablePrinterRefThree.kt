/*
 * Kotlin function object that prints a throwable's stack trace through logError.
 */
package unnamed

object ThrowablePrinterRefThree : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) = logError(error)

    fun logError(error: Throwable) {
        error.printStackTrace()
    }
}
