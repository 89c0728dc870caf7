package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import io.reactivex.functions.Consumer

class ContactsLoadedConsumer2<T>(
    private val presenter: ContactsPresenter2
) : Consumer<List<ContactModel>> {
    override fun accept(t: List<ContactModel>) {
        Logger2.debug("TAG", "Contacts loaded from database")
        // The view gets its own mutable copy of the contacts.
        presenter.view.showContacts(t.toMutableList())
    }
}
