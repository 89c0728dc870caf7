/*
 * Kotlin function object that prints a throwable's stack trace.
 */
package unnamed

object PrintStackTraceFunction14 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = throwable.printStackTrace()
}
