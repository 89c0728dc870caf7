/*
 * Shows a short toast saying the chat window could not open, then prints the stack trace; a null
 * error throws.
 */
package unnamed

import android.widget.Toast

import io.reactivex.functions.Consumer

object OpenChatErrorHandler : Consumer<Throwable> {
    override fun accept(it: Throwable?) {
        ToastUtils.show("Failed to open chat window. Please try again", Toast.LENGTH_SHORT)
        it!!.printStackTrace()
    }
}
