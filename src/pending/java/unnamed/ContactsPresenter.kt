package unnamed

class ContactsPresenter(private val view: ContactsView) : ContactsPresenterContract {
    /**
     * Subscriptions from every load call collect here so release can cancel them together.
     */
    private var disposables: bXb? = bXb()

    override fun loadUsers() {
        disposables?.b(ContactsRepository.getUsers().a(_Wb.a()).a(UsersLoadedConsumer(this), UsersErrorConsumer(this)))
    }

    override fun loadContacts() {
        disposables?.b(ContactsRepository.instance.getContacts().a(_Wb.a()).a(ContactsLoadedConsumer(this), ContactsErrorConsumer(this)))
    }

    override fun release() {
        // Pending loads are cancelled first, then the repository is released.
        disposables?.a()
        ContactsRepository.instance?.release()
    }

    override fun loadConversations() {
        disposables?.b(ContactsRepository.instance.getConversations().a(_Wb.a()).a(ConversationsLoadedConsumer(this), ConversationsErrorConsumer(this)))
    }

}
