package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.e2ee.response.Device
import com.elrelix.chat_implementation.models.messages.ChatUser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter of the new-message contact picker (see ContactsView for what each call does). One
 * picked contact opens the secret one-to-one chat once the contact's devices have sessions; several
 * open a new secret group, unless some of them have no end-to-end encryption.
 */
class ContactsPresenter2(val view: ContactsView2, private val repository: ConversationRepository3) : ContactsView {

    private val disposables = CompositeDisposable()
    private var pickedContacts = ArrayList<ContactModel>()

    override fun showLoading() {
        disposables.add(repository.getContacts()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ContactsLoadedConsumer2<Any>(this), ContactLoadErrorConsumer(this)))
    }

    override fun showError(message: String) {
        disposables.add(repository.searchContacts(message)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ContactsSearchConsumer(this), ContactSearchErrorConsumer(this)))
    }

    override fun showContacts(contacts: ArrayList<ContactModel>) {
        pickedContacts = ArrayList(contacts)
        if (contacts.size == 1) {
            disposables.add(repository.getDevices(contacts[0].userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DevicesResponseHandler(this, 0), ConnectionErrorConsumer(this)))
        } else {
            disposables.add(repository.getUnencryptedContacts(pickedContacts)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ContactsLoadHandler(this, pickedContacts), ConnectionErrorConsumer(this)))
        }
    }

    override fun selectAt(position: Int) {
        loadConversationDetails(position, false)
    }

    override fun stop() {
        disposables.clear()
    }

    /** Builds the end-to-end sessions with the devices of the picked contact at position. */
    fun buildSessions(position: Int, devices: List<Device>) {
        SessionManager().parseDeviceBody(pickedContacts[position].userId, devices)
    }

    fun loadConversationDetails(position: Int, isSecret: Boolean = true) {
        disposables.add(repository.getConversationDetails(pickedContacts[position].userId, isSecret)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConversationDetailsConsumer4(this), ProfileLoadErrorHandler2(this)))
    }

    fun createSecretGroup(contacts: ArrayList<ContactModel>) {
        val request = SupportConversation()
        request.isSecret = true
        for (contact in contacts) {
            val chatUser = ChatUser()
            // Each member is sent as a user object with type id 0 and its id as text.
            chatUser.objectId = contact.userId.toString()
            chatUser.objectTypeId = 0
            request.objects.add(chatUser)
        }
        disposables.add(repository.createGroup(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConversationLoadConsumer<Any>(this), ConnectionErrorConsumer(this)))
    }

    companion object {
        @JvmStatic
        fun getView(presenter: ContactsPresenter2): ContactsView2 = presenter.view

        @JvmStatic
        fun createSecretGroup(presenter: ContactsPresenter2, contacts: ArrayList<ContactModel>) =
            presenter.createSecretGroup(contacts)
    }
}
