/*
 * Prints an Rx error's stack trace, then calls the supplied view callback with false.
 */
package unnamed

import io.reactivex.functions.Consumer

class HideProgressErrorHandler<T>(private val view: (Boolean) -> Unit) : Consumer<Throwable> {

  @Throws(Exception::class)
  override fun accept(throwable: Throwable) {
    throwable.printStackTrace()
    view(false)
  }
}
