package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import io.reactivex.functions.Consumer

class ContactsLoadHandler(
    private val fragment: ContactsPresenter2,
    private val selectedContacts: ArrayList<ContactModel>
) : Consumer<ArrayList<ContactModel>> {
    /**
     * The list holds the selected contacts without end-to-end encryption. Null means the load
     * failed; an empty list goes straight to creating the secret group with the selected contacts.
     */
    override fun accept(contacts: ArrayList<ContactModel>?) {
        if (contacts != null) {
            if (contacts.isNotEmpty()) {
                ContactsPresenter2.getView(fragment).showUnencryptedContactsDialog(contacts)
            } else {
                ContactsPresenter2.createSecretGroup(fragment, selectedContacts)
            }
        } else ContactsPresenter2.getView(fragment).showError(
            "Failed to retrieve info for selected members, " +
                    "please check your internet connection and try again!"
        )
    }
}
