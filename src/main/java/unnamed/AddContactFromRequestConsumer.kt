package unnamed

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

/**
 * The contact request to a looked-up phone number went out: ends the caller's progress and shows
 * the "request sent" dialog for that contact.
 */
class AddContactFromRequestConsumer(
        private val presenter: ContactsPresenter3,
        private val callback: () -> Unit,
        private val item: PhoneContact2?
) : Consumer<ResponseBody> {
    override fun accept(body: ResponseBody) {
        callback()
        presenter.view.hideProfile(item)
    }
}
