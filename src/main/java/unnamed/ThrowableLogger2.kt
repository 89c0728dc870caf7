/*
 * Prints the stack trace of each error; a null error throws.
 */
package unnamed

import io.reactivex.functions.Consumer

object ThrowableLogger2 : Consumer<Throwable> {
  override fun accept(t: Throwable?) {
    t!!.printStackTrace()
  }
}
