/*
 * Function value that prints a passed throwable's stack trace and returns Unit.
 */
package unnamed

object PrintStackTraceFunction : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) = p1.printStackTrace()
}
