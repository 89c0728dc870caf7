/*
 * Swallows any Throwable, giving a subscriber an onError handler that does nothing.
 */
package unnamed

import io.reactivex.functions.Consumer

class ErrorIgnoringConsumer<T> : Consumer<Throwable> {

  companion object {
    val instance: ErrorIgnoringConsumer<Any> = ErrorIgnoringConsumer<Any>()
  }

  override fun accept(throwable: Throwable) {
    // The error is deliberately ignored.
  }
}
