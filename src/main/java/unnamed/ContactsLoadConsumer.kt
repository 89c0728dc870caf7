/*
 * Handles contacts read from the database. It logs the load, shows the contacts on the presenter's
 * view, starts loading all data, then shows the empty requests state.
 */
package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import io.reactivex.functions.Consumer

class ContactsLoadConsumer<T>(private val owner: ContactsPresenter3) :
    Consumer<List<ContactModel>> {

    @Throws(Exception::class)
    override fun accept(contactModels: List<ContactModel>) {

        Logger2.log("TAG", "Contacts loaded from database")

        owner.view.showContacts(contactModels)

        owner.loadAllData()

        owner.view.showEmptyRequests()
    }
}
