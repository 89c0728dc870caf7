/*
 * Error consumer that ignores the throwable and shows only a toast about the failed cache load.
 */
package unnamed

import io.reactivex.functions.Consumer

class MessageLoadErrorHandler2(private val owner: GroupChatPresenter2) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        owner.showToast("Failed to load messages from cache.")
    }

}
