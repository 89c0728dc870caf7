/*
 * Drives a contacts screen: each method starts an RxJava chain against the request or contact
 * repositories, ChatRealmRepository or MessengerTokenManager, and routes results and failures to
 * the view. Every subscription goes into one CompositeDisposable, and dispose() clears it so
 * pending callbacks stop reaching the view. Chains that use subscribeOn run on the IO scheduler,
 * and results are delivered on the injected mainScheduler or on the Android main thread. start()
 * wires the request stream and its first page, while loadAll() wires the contact and phone contact
 * streams and picks between a single shared contact and the stored phone contacts.
 */
package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.RequestContact
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ContactsPresenter3(val view: ContactsView4,
                                  val contactRequestsRepository: ContactRequestsRepository,
                                  val contactsRepository: ContactsRepository,
                                  private val mainScheduler: Scheduler) : BasePresenter {

    /**
     * dispose() calls clear(), which leaves this container usable, so later calls can still add
     * subscriptions.
     */
    private val disposables = CompositeDisposable()

    /**
     * Two separate subscriptions: one follows the stored request list, the other fetches the first
     * page.
     */
    override fun start() {
        loadRequests()
        loadRequestsPage()
    }

    /**
     * Each emission shows the count of its first element, if any, and then starts a further
     * loadRequests subscription.
     */
    fun loadRequestsCount() {
        view.showLoading()
        disposables.add(contactRequestsRepository.observeRequestCounts()
                .subscribe({ requests ->
                    // The stored count is the server's (ChatService refreshes it): the tab's badge.
                    if (requests.isNotEmpty()) view.showCount(requests[0].count)
                    loadRequests() }, {
                    view.showEmptyRequests()
                    view.hideLoading() }))
    }
    //load 3 requests to have in view
    fun loadRequestsPage() {
        view.showLoading()
        // Page 1 with a size of 3; the result goes to ContactRequestsConsumer, which receives this
        // presenter to reach the view.
        disposables.add(contactRequestsRepository.fetchRequestContacts(1, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler)
                .subscribe(ContactRequestsConsumer(this), {
                    view.showRequestLoadError()
                    view.hideLoading()
                }))
    }

    fun loadRequests() {
        view.showLoading()
        // No schedulers are set here, so callbacks run on whichever thread observeRequestContacts
        // emits on.
        disposables.add(contactRequestsRepository.observeRequestContacts()
                .subscribe({
                    // An empty list shows the empty state only if the view also holds no requests
                    // and no contacts; execution then still falls through to showRequests with the
                    // empty list.
                    if (it.isEmpty()) {
                        if (view.getRequests().isEmpty() && view.getContacts().isEmpty()) {
                            view.showEmptyState()
                        }
                        view.hideLoading()
                    }
                    view.showRequests(it)
                    view.hideLoading()
                }, {
                    view.showRequestLoadError()
                    view.hideLoading()
                }))
    }

    override fun loadAll() {
        loadAllDataStep()

        val lastEventNumber = SessionPreferences.getLastEventNumber()
        // A value of -1 loads the stored phone contacts; any other value is loaded as a single
        // contact by that id.
        if (lastEventNumber != -1){
            loadContactById(lastEventNumber)

        }else{
            loadPhoneContactsFromDb()
        }


        // Runs in either case, next to the branch above.
        loadPhoneContacts()

    }

    private fun loadAllDataStep() {
        view.showLoading()
        // Loading is hidden here only on error; on success it is hidden by the phone contacts
        // stream in loadPhoneContacts.
        disposables.add(contactsRepository.observeContacts()
            .subscribe({
                view.showContacts(it)
            }, {
                view.showErrorToast()
                view.hideLoading()
            }))
    }


    private fun loadPhoneContacts() {
        val observeAllPhoneContacts = ChatRealmRepository.observePhoneContacts(true)
        // The error callback is empty, which still keeps RxJava from passing failures to its
        // global error handler, and the loading state is left as it was.
        disposables.add(
            observeAllPhoneContacts
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe(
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
        if (view.getRequests().isEmpty() && view.getContacts().isEmpty()) {
            view.showEmptyState()
        } else {
            view.hideLoading()
        }
    }

    override fun dispose() {
        disposables.clear()
    }
    fun loadContactRequests() {
        view.showLoading()
        disposables.add(contactRequestsRepository
                .fetchSummary()
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler)
                .subscribe({
                    // fetchSummary supplies both the request list and the total in one result.
                    view.showRequests(it.contactRequests, it.totalRequests)
                }, {
                    view.showRequestLoadError()
                    view.hideLoading()
                }))
    }

    /**
     * Results go to ContactsLoadConsumer; errors only hide the loading indicator.
     */
    private  fun loadPhoneContactsFromDb() {
        view.showLoading()
        disposables.add(contactsRepository.getClientPhoneContacts()
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler)
                .subscribe(ContactsLoadConsumer<List<ContactModel>>(this), {
                    view.hideLoading()
                }))
    }

    /** The full contact sync (ContactSyncApi): the server's contact list is stored and shown. */
    fun loadAllData() {
        // Success only stores the contacts through updateContacts and shows nothing directly;
        // errors only hide loading.
        disposables.add(contactsRepository.fetchSession()
                .observeOn(mainScheduler)
                .subscribe({ contactsRepository.updateContacts(it.contacts) }, { view.hideLoading() }))
    }

    private fun loadContactById(sharedClientId: Int) {
        view.showLoading()
        // Whatever getContactById emits goes to showSharedContact.
        disposables.add(contactsRepository.getContactById(sharedClientId)
            .subscribeOn(Schedulers.io())
            .observeOn(mainScheduler)
            .subscribe({ contacts ->
                view.showSharedContact(contacts)
            }, {
                view.hideLoading()
            }))
    }

    override fun acceptContactRequest(contactRequest: RequestContact) {
        view.showLoading()
        // onNext items are ignored, an error shows the removal error, and only completion removes
        // the request from the view.
        disposables.add(contactRequestsRepository.acceptRequest(contactRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler)
                .subscribe({ }, {
                    view.showRemoveRequestError()
                    view.hideLoading()
                }, {
                    // !== compares references, so only the exact instance passed in is dropped; an
                    // equal copy held as another object stays.
                    view.showRequests(view.getRequests().filter { request2 -> request2 !== contactRequest })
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

    fun acceptRequestById(requestId: Int , callback: (Boolean) -> Unit) {
        val params = RequestParams().run {
            ticket = null
            idUserContactRequest = 0
            // requestId goes in as the sender, while idUserContactRequest stays 0.
            idUserSender = requestId
            typeOfAction = 1
            accept = true
            solAnl = ""
            solGeo = ""
            this
        }

        // The token is fetched first on IO, then UserCacheLookupMapper turns it into the request
        // call; callback gets true on success and false on any error, on the main thread.
        disposables.add(MessengerTokenManager.getToken()
            .subscribeOn(Schedulers.io())
            .flatMap(UserCacheLookupMapper(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback.invoke(true)
            }, {
                callback.invoke(false)
            }))
    }

    override fun openContactProfile(contactRequest: RequestContact) {
        view.showLoading()

        // The cache lookup runs synchronously on the calling thread; only a miss starts a fetch,
        // whose result goes to ConversationDetailsConsumer2 or ProfileLoadErrorHandler.
        val cachedProfile = contactsRepository.getCachedConversationDetails(contactRequest.userId)

        if (cachedProfile != null) {
            Logger2.log("TAG", "Go to user profile from cache")

            view.showInfo(cachedProfile.id)
            view.showEmptyRequests()

        } else {

            disposables.add(contactsRepository.fetchConversationDetails(contactRequest.userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(mainScheduler)
                    .subscribe(ConversationDetailsConsumer2(this), ProfileLoadErrorHandler(this)))
        }
    }


    override fun rejectContactRequest(contactRequest: RequestContact) {
        view.showLoading()

        // onNext items are ignored; ContactRequestErrorHandler handles errors and
        // ContactRequestAcceptTask runs on completion, both given this presenter and the latter
        // also the request.
        disposables.add(contactRequestsRepository.rejectRequest(contactRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler)
                .subscribe({ }, ContactRequestErrorHandler(this), ContactRequestAcceptTask(this, contactRequest)))
    }

    override fun openUserProfile(conversationId: Int) {
        view.showLoading()

        // Same cache-first path as openContactProfile, but a hit calls showErrorMessage with the
        // cached id and a miss goes to ProfileNavigationHandler or ChatWindowErrorHandler2.
        val cachedProfile = contactsRepository.getCachedConversationDetails(conversationId)

        if (cachedProfile != null) {
            Logger2.log("TAG", "Go to user profile from cache")

            view.showErrorMessage(cachedProfile.id)
            view.showEmptyRequests()

        } else {

            disposables.add(contactsRepository.fetchConversationDetails(conversationId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(mainScheduler)
                    .subscribe(ProfileNavigationHandler(this), ChatWindowErrorHandler2(this)))
        }
    }

    override fun addContactByPhone(phoneNo: String, callback: () -> Unit) {
        // Only plus signs, spaces and hyphens are removed after trimming: " +1 555-0100 " becomes
        // "15550100", while parentheses or dots stay.
        val dataModel = phoneNo.trim().replace("+", "").replace(" ", "").replace("-", "")

        // The lookup uses the stripped number, but ContactLookupConsumer gets the untouched
        // phoneNo; callback is passed to both the success and the error handler.
        disposables.add(MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(UserLookupMapper(dataModel))
                .observeOn(mainScheduler)
                .subscribe(ContactLookupConsumer(this, callback, phoneNo), ErrorToastConsumer2(this, callback)))
    }

    fun addContactFromRequest(item: PhoneContact2?, callback: () -> Unit) {
        val params = RequestParams().run {
            ticket = null
            idUserContactRequest = 0
            // A null item leaves the sender id null.
            idUserSender = item?.userId
            typeOfAction = 1
            accept = true
            solAnl = ""
            solGeo = ""
            this
        }
        // Same token-then-request chain as acceptRequestById, with SessionFetcher building the
        // call and item and callback passed on to the handlers.
        disposables.add(MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(SessionFetcher(params))
                .observeOn(mainScheduler)
                .subscribe(AddContactFromRequestConsumer(this, callback, item), ErrorWithCallbackHandler(this, callback)))
    }
}
