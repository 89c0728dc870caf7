/*
 * Singleton error handler that prints the stack trace of each received throwable.
 */
package unnamed

import io.reactivex.functions.Consumer

object PrintStackTraceConsumer : Consumer<Throwable> {
   public override fun accept(e: Throwable) {
      e.printStackTrace()
   }
}
