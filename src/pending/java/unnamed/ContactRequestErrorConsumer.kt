/*
 * Handles a failure loading contact requests: logs its localized message, shows a fixed error,
 * then calls stop on the view.
 */
package unnamed

import io.reactivex.functions.Consumer

class ContactRequestErrorConsumer(private val owner: ContactsPresenter3) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        LogUtils.error("TAG", "Error loading contact requests from api " + throwable.localizedMessage)
        owner.view.showError("Failed to load latest contact requests")
        owner.view.stop()
    }
}
