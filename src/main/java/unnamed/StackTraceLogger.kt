/*
 * Prints the stack trace of each Throwable given to it as an Rx consumer.
 */
package unnamed

internal object StackTraceLogger : io.reactivex.functions.Consumer<Throwable> {
  override fun accept(it: Throwable) = it.printStackTrace()
}
