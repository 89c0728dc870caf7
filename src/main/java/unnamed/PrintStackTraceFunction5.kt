/*
 * A Kotlin function value that prints a throwable's stack trace.
 */
package unnamed

internal object PrintStackTraceFunction5 : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }

}
