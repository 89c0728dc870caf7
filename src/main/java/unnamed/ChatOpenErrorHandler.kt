package unnamed

import android.widget.Toast
import io.reactivex.functions.Consumer

/**
 * Displays an error when opening the chat window fails.
 */
object ChatOpenErrorHandler : Consumer<Throwable> {
	/**
	 * Shows a short toast, then prints the stack trace; the error is not rethrown.
	 */
	override fun accept(e: Throwable) {
		ToastUtils.show("Failed to open chat window. Please try again", Toast.LENGTH_SHORT)
		e.printStackTrace()
	}
}
