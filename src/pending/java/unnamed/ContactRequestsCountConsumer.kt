/*
 * Handles cached contact-request counts: when the list has entries, it updates the view's count
 * from the first one, then always tells the view that loading finished.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.ContactRequestsCount

class ContactRequestsCountConsumer(private val contactsPresenter: ContactsPresenter3) : qXb<List<ContactRequestsCount>> {
    override fun accept(it: List<ContactRequestsCount>) {
        Logger2.log("TAG", "Contact requests count loaded from cache")
        if (!it.isEmpty()) contactsPresenter.getView().updateContactRequestsCount(it[0].getCount())
        contactsPresenter.getView().onContactRequestsCountLoaded()
    }
}
