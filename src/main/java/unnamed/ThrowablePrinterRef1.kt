/*
 * Kotlin function object that prints a throwable's stack trace and returns Unit.
 */
package unnamed

internal object ThrowablePrinterRef1 : Function1<Throwable, Unit> {

    override fun invoke(p1: Throwable) = p1.printStackTrace()
}
