/*
 * UnaryFunction that prints the given Throwable's stack trace.
 */
package unnamed

object StackTracePrinter3 : UnaryFunction<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        printStackTrace4(p1)
    }

    fun printStackTrace4(p1: Throwable) {
        p1.printStackTrace()
    }
}
