/*
 * Prints the stack trace of the given throwable to standard error.
 */
package unnamed

internal object ThrowableStackDumper : (Throwable)->Unit{
	override fun invoke(throwable:Throwable){
		throwable.printStackTrace()
	}
}
