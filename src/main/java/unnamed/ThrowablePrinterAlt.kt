/*
 * Function value with the same signature that prints the stack trace of the Throwable it receives.
 */
package unnamed

internal object ThrowablePrinterAlt : (Throwable) -> Unit {
  override fun invoke(p1: Throwable) = p1.printStackTrace()
}
