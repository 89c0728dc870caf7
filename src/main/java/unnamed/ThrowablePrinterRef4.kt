/*
 * Function value that prints each throwable it receives, returning Unit.
 */
package unnamed

internal object ThrowablePrinterRef4 : Function1<Throwable, Unit> {

    override fun invoke(p1: Throwable) = p1.printStackTrace()
}
