/*
 * Function object that prints a throwable's stack trace and returns Unit.
 */
package unnamed

object PrintStackTraceFunction15 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = throwable.printStackTrace()
}
