package unnamed

import com.elrelix.chat_implementation.models.ContactModel

class ContactsLoadedConsumer2<T>(
    private val presenter: ContactsPresenter2
) : qXb<List<ContactModel>> {
    override fun accept(t: List<ContactModel>) {
        Logger2.debug("TAG", "Contacts loaded from database")
        // The contacts are passed through Sec.a before they reach the view.
        presenter.getView().showContacts(Sec.a(t))
    }
}
