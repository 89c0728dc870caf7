/*
 * Stateless error callback that only prints the throwable's stack trace.
 */
package unnamed

object PrintStackTraceFunction12 : UnaryFunction<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
