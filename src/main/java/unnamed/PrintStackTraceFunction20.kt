/*
 * A singleton function that prints the passed throwable's stack trace and returns Unit.
 */
package unnamed

internal object PrintStackTraceFunction20 : UnaryFunction<Throwable, Unit> {
    override fun invoke(p1: Throwable): Unit = p1.printStackTrace()
}
