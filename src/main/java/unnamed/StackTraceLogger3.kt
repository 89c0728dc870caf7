/*
 * Error consumer that prints each throwable's stack trace and does nothing else.
 */
package unnamed
import io.reactivex.functions.Consumer as StreamConsumer

internal object StackTraceLogger3 : StreamConsumer<Throwable> {

  override fun accept(e: Throwable) {
    e.printStackTrace()
  }
}
