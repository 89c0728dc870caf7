/*
 * Logs a failure to mark a conversation as read, with the error's localized message.
 */
package unnamed

import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger2.error("TAG", "Error marking conversation as read ${e.localizedMessage}")
    }
}
