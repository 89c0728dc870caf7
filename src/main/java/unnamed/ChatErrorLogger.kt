/*
 * Logs the localized message of a failed server call as an error under the GroupChatRepository
 * tag.
 */
package unnamed

import io.reactivex.functions.Consumer

object ChatErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger2.error("GroupChatRepository", "Error server response " + throwable.localizedMessage)
    }
}
