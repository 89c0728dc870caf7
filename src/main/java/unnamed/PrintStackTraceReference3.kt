/*
 * Kotlin function that prints the given throwable's stack trace and returns Unit.
 */
package unnamed

object PrintStackTraceReference3 : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
