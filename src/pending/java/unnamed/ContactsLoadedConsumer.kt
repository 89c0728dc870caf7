/*
 * Passes loaded phone contacts straight to the presenter's view, with no filtering or sorting.
 */
package unnamed

import com.elrelix.chat_implementation.models.PhoneContact

internal class ContactsLoadedConsumer(
    private val owner: ContactsPresenter3
) :
    Consumer<List<PhoneContact>> {
    override fun accept(phoneContacts: List<PhoneContact>) {
        owner.getView().showPhoneContacts(phoneContacts)
    }
}
