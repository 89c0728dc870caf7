package unnamed

import com.elrelix.chat_implementation.models.ContactModel

class ContactsSearchConsumer(val presenter: ContactsPresenter2) : qXb<List<ContactModel>> {
    override fun accept(t: List<ContactModel>) {
        Logger2.debug("TAG", "Contacts searched in database")
        presenter.view.showContacts(ArrayList(t))
    }
}
