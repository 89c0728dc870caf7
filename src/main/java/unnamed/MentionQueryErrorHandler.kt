/*
 * Logs a failed mention search's localized message under the GroupChatPresenter tag, so the
 * stream's error is consumed here.
 */
package unnamed

import io.reactivex.functions.Consumer

object MentionQueryErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger2.error("GroupChatPresenter", "Error searching mentions " + e.localizedMessage)
    }
}
