/*
 * When a message load fails, logs the error's localized message and shows a failure title on the
 * presenter's view.
 */
package unnamed

import io.reactivex.functions.Consumer

class MessageLoadErrorConsumer<T>(private val presenter: ChatPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger2.error("TAG", "Error loading messages from api ${throwable.localizedMessage}")
        presenter.view.showTitle("Failed to load messages")
    }
}
