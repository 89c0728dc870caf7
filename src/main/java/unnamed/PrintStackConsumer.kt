/*
 * Stateless Rx error handler that only prints the throwable's stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

object PrintStackConsumer : Consumer<Throwable> {

  @Throws(Exception::class)
  override fun accept(throwable: Throwable) {
    throwable.printStackTrace()
  }
}
