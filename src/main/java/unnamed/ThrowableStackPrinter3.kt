/*
 * Prints the stack trace of the given throwable to standard error.
 */
package unnamed

internal object ThrowableStackPrinter3 : (Throwable)->Unit{
	override fun invoke(throwable:Throwable){
		throwable.printStackTrace()
	}
}
