/*
 * Stateless error handler, written as a Kotlin function, that prints the throwable's stack trace.
 */
package unnamed

internal object PrintStackTraceFunction11 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = throwable.printStackTrace()
}
