/*
 * Error consumer that logs a failed mark-as-read request with the error message.
 */
package unnamed
import io.reactivex.functions.Consumer

object MarkReadErrorHandler2: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Logger.error("TAG", "Error marking conversation as read ${t!!.localizedMessage}")
    }
}
