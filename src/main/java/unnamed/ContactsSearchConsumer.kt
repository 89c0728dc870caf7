/*
 * Receives contacts searched in the database, logs that step and passes them on to the view.
 */
package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import io.reactivex.functions.Consumer

class ContactsSearchConsumer(val presenter: ContactsPresenter2) : Consumer<List<ContactModel>> {
    override fun accept(t: List<ContactModel>) {
        Logger2.debug("TAG", "Contacts searched in database")
        // The view gets a new ArrayList copy of the emitted list, not the list itself.
        presenter.view.showContacts(ArrayList(t))
    }
}
