/*
 * A singleton function that prints the stack trace of the throwable it is given.
 */
package unnamed

internal object PrintStackTraceAction : UnaryFunction<Throwable, Unit> {
    override fun invoke(p1: Throwable): Unit = p1.printStackTrace()
}
