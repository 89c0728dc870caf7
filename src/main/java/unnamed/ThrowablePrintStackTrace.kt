/*
 * UnaryFunction that prints the given Throwable's stack trace.
 */
package unnamed

object ThrowablePrintStackTrace : UnaryFunction<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        printStackTrace3(p1)
    }

    fun printStackTrace3(p1: Throwable) {
        p1.printStackTrace()
    }
}
