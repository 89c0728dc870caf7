package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.RequestContact

internal class ContactsPresenter3(private val view: ContactsView4,
                                  private val contactRequestsRepository: RequestContactRepository,
                                  private val contactsRepository: ContactsRepository,
                                  private val mainScheduler: SWb) : BasePresenter {

    /**
     * Collects every subscription so that dispose() can end them all together.
     */
    private val disposables = bXb()

    override fun start() {
        loadRequests()
        loadRequestsPage()
    }

    fun loadRequestsCount() {
        view.showLoading()
        disposables.b(contactRequestsRepository.observeRequestCounts()
                .a({ requests -> loadRequests() }, {
                    view.showEmptyRequests()
                    view.hideLoading() }))
    }
    //load 3 requests to have in view
    fun loadRequestsPage() {
        view.showLoading()
        disposables.b(contactRequestsRepository.fetchRequestContacts(1, 3)
                .b(_Zb.b())
                .a(mainScheduler)
                .a({
                    view.showRequests(it.contactRequests, it.totalRequests)
                    view.hideLoading()
                }, {
                    view.showRequestLoadError()
                    view.hideLoading()
                }))
    }

    fun loadRequests() {
        view.showLoading()
        disposables.b(contactRequestsRepository.observeRequestContacts()
                .a({
                    // With no requests, the empty state is shown only when contacts are also
                    // empty; showRequests still runs afterwards, so the list is cleared either
                    // way.
                    if (it.isEmpty()) {
                        if (view.requests.isEmpty() && view.contacts.isEmpty()) {
                            view.showEmptyState()
                        }
                        view.hideLoading()
                    }
                    view.showRequests(it, it.size)
                    view.hideLoading()
                }, {
                    view.showRequestLoadError()
                    view.hideLoading()
                }))
    }

    /**
     * A stored lastEventNumber other than -1 means a shared contact should be opened; otherwise
     * the client's phone contacts are loaded from the database. Live phone contacts are observed
     * in both cases.
     */
    override fun loadAll() {
        loadAllDataStep()

        val lastEventNumber = SessionPreferences.lastEventNumber
        if (lastEventNumber != -1){
            loadContactById(lastEventNumber)

        }else{
            loadPhoneContactsFromDb()
        }


        loadPhoneContacts()

    }

    private fun loadAllDataStep() {
        view.showLoading()
        disposables.b(contactsRepository.observeContacts()
            .a({
                view.showContactsList(it)
            }, {
                view.showErrorToast()
                view.hideLoading()
            }))
    }


    private fun loadPhoneContacts() {
        val observeAllPhoneContacts = ChatRealmRepository.observePhoneContacts(true)
        disposables.b(
            observeAllPhoneContacts
                .a(
                    _Wb.a()
                )
                .a(
                    /* onNext = */ {
                        it.let { dbPhoneContacts ->
                            view.showPhoneContacts(dbPhoneContacts)
                            view.hideLoading()
                        }
                    },
                    /* onError = */ {

                    }
                )

        )
    }

    override fun clearContactsView() {
        view.clearContacts()
    }

    override fun showRefreshView() {
        view.showRefresh()
    }

    private fun updateEmptyState() {
        if (view.requests.isEmpty() && view.contacts.isEmpty()) {
            view.showEmptyState()
        } else {
            view.hideLoading()
        }
    }

    override fun dispose() {
        disposables.a()
    }
    fun loadContactRequests() {
        view.showLoading()
        disposables.b(contactRequestsRepository
                .fetchSummary()
                .b(_Zb.b())
                .a(mainScheduler)
                .a({
                    view.showRequests(it.contactRequests, it.totalRequests)
                }, {
                    view.showRequestLoadError()
                    view.hideLoading()
                }))
    }

    private  fun loadPhoneContactsFromDb() {
        view.showLoading()
        disposables.b(contactsRepository.getClientPhoneContacts()
                .b(_Zb.b())
                .a(mainScheduler)
                .a({ clientPhoneContacts ->
                    view.showContactsList(clientPhoneContacts)
                }, {
                    view.hideLoading()
                }))
    }

    private fun loadContactById(sharedClientId: Int) {
        view.showLoading()
        disposables.b(contactsRepository.getContactById(sharedClientId)
            .b(_Zb.b())
            .a(mainScheduler)
            .a({ contacts ->
                view.showSharedContact(contacts)
            }, {
                view.hideLoading()
            }))
    }

    /**
     * The accepted request is removed by identity (!==), so only this exact instance leaves the
     * list, not an equal copy.
     */
    override fun acceptContactRequest(contactRequest: RequestContact) {
        view.showLoading()
        disposables.b(contactRequestsRepository.acceptRequest(contactRequest)
                .b(_Zb.b())
                .a(mainScheduler)
                .a({ }, {
                    view.showRemoveRequestError()
                    view.hideLoading()
                }, {
                    view.contactRequests = view.contactRequests.filter { request2 -> request2 !== contactRequest }
                    view.hideLoading()
                }))
    }

    override fun reloadRequests() {
        loadRequestsCount()
        loadContactRequests()
    }

    override fun hideEmptyView() {
        view.hideEmptyState()
    }

    override fun openContactSearch() {
        view.showRetry()
    }

    override fun openInviteScreen() {
        view.hideRefresh()
    }

    private fun saveContactsToRepository(list: ArrayList<ContactModel>) {
        for (item in list) {
            contactsRepository.saveContact(item)
        }
    }

    /**
     * Builds an accept action (typeOfAction 1, accept true) with the sender's id. The callback
     * receives true on success and false on any error.
     */
    fun acceptRequestById(requestId: Int , callback: (Boolean) -> Unit) {
        val params = RequestParams().run {
            ticket = null
            idUserContactRequest = 0
            idUserSender = requestId
            typeOfAction = 1
            accept = true
            solAnl = ""
            solGeo = ""
            this
        }

        disposables.b(ApiClient.getToken()
            .b(_Zb.b())
            .a(ContactRequestParamsMapper(params))
            .a(_Wb.a())
            .a({
                callback.invoke(true)
            }, {
                callback.invoke(false)
            }))
    }

    override fun openContactProfile(contactRequest: RequestContact) {
        view.showLoading()

        // A cached profile skips the network fetch entirely; only a cache miss subscribes to
        // fetchConversationDetails.
        val cachedProfile = contactsRepository.getCachedConversationDetails(contactRequest.userId)

        if (cachedProfile != null) {
            Logger2.log("TAG", "Go to user profile from cache")

            view.showInfo(cachedProfile.id)
            view.showEmptyRequests()

        } else {

            disposables.b(contactsRepository.fetchConversationDetails(contactRequest.userId)
                    .b(_Zb.b())
                    .a(mainScheduler)
                    .a(ConversationDetailsConsumer2(this), ProfileLoadErrorHandler(this)))
        }
    }


    override fun rejectContactRequest(contactRequest: RequestContact) {
        view.showLoading()

        disposables.b(contactRequestsRepository.rejectRequest(contactRequest)
                .b(_Zb.b())
                .a(mainScheduler)
                .a({ }, ContactRequestErrorHandler(this), ContactRequestAcceptTask(this, contactRequest)))
    }

    override fun openUserProfile(conversationId: Int) {
        view.showLoading()

        val cachedProfile = contactsRepository.getCachedConversationDetails(conversationId)

        if (cachedProfile != null) {
            Logger2.log("TAG", "Go to user profile from cache")

            view.showErrorMessage(cachedProfile.id)
            view.showEmptyRequests()

        } else {

            disposables.b(contactsRepository.fetchConversationDetails(conversationId)
                    .b(_Zb.b())
                    .a(mainScheduler)
                    .a(ProfileNavigationHandler(this), ChatWindowErrorHandler2(this)))
        }
    }

    override fun addContactByPhone(phoneNo: String, callback: () -> Unit) {
        // Strips "+", spaces and dashes after trimming, e.g. "+1 555-0100" becomes "15550100"; the
        // original string still goes to the consumer.
        val dataModel = phoneNo.trim().replace("+", "").replace(" ", "").replace("-", "")

        disposables.b(ApiClient.getToken()
                .b(_Zb.b())
                .a(UserLookupMapper(dataModel))
                .a(mainScheduler)
                .a(ContactLookupConsumer(this, callback, phoneNo), ErrorToastConsumer2(this, callback)))
    }

    fun addContactFromRequest(item: PhoneContact2?, callback: () -> Unit) {
        val params = RequestParams().run {
            ticket = null
            idUserContactRequest = 0
            // A null item leaves idUserSender null instead of failing here.
            idUserSender = item?.userId
            typeOfAction = 1
            accept = true
            solAnl = ""
            solGeo = ""
            this
        }
        disposables.b(ApiClient.getToken()
                .b(_Zb.b())
                .a(SessionFetcher(params))
                .a(mainScheduler)
                .a(AddContactFromRequestConsumer(this, callback, item), ErrorWithCallbackHandler(this, callback)))
    }
}
