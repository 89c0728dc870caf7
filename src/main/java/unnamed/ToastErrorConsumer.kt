/*
 * Shows the error's message in a long toast without printing a stack trace.
 */
package unnamed

import android.widget.Toast
import io.reactivex.functions.Consumer

object ToastErrorConsumer : Consumer<Throwable> {

  @Throws(Exception::class)
  override fun accept(throwable: Throwable) {
    ToastUtils.showToast(throwable.message, Toast.LENGTH_LONG)
  }
}
