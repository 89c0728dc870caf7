/*
 * Error consumer that prints the stack trace, then shows a generic short toast asking the user to
 * try again.
 */
package unnamed

import android.widget.Toast
import io.reactivex.functions.Consumer

internal object ToastErrorConsumer2 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
        ToastUtils.showToast("An error occurred please try again", Toast.LENGTH_SHORT)
    }
}
