package unnamed

import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.models.RecentSearchModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Runs searches and opens results; every subscription goes into one disposable set that release
 * clears.
 */
class SearchPresenter constructor(private val view: ChatView, private val searchRepository: SearchRepository) : SearchContract {

    private val tag = SearchPresenter::class.java.canonicalName
    private val disposables = CompositeDisposable()
    /**
     * Holds the most recent query passed to search.
     */
    private var lastQuery: String = ""

    fun searchContacts(query: String) {
        this.disposables.b(
            this.searchRepository.searchContacts(query)
            .d(ConnectionGrouper)
            .a(AndroidSchedulers.a())
            .a(ContactSearchConsumer(this), StackTraceConsumer3))
    }

    override fun search(query: String) {
        this.lastQuery = query
        // Clears the view state before results arrive.
        this.view.onStop()
        this.disposables.b(
            this.searchRepository.searchAll(query)
            .a(AndroidSchedulers.a())
            .a(SearchResultsConsumer(this), SearchErrorConsumer))
    }

    /**
     * Messages open directly; phone contacts open by user id; other results use cached details,
     * fetched from the server when no cache entry exists.
     */
    fun openSearchResult(searchResult: SearchResult) {
        if (searchResult.isMessage()) {
            view.showMessage(searchResult.id)
        } else if (searchResult.isPhoneContact()) {
            openConversationById(searchResult.userId.toString())
        } else {
            var details: ConversationDetails?
            if (searchResult.id != null && searchResult.id.isNotEmpty()) {
                details = ChatRealmRepository.getConversationDetailsById(searchResult.id)
            } else {
                details = ChatRealmRepository.getConversationDetailsByContactId(searchResult.userId)
            }
            if (details == null) {
                disposables.b(searchRepository.fetchConversationFor(searchResult)
                    .a(AndroidSchedulers.a())
                    .a(OpenChatConsumer(this), ChatOpenErrorHandler))
            } else {
                // A secret conversation only opens when end-to-end encryption is on; otherwise a
                // toast explains why.
                if (!details.isSecret() || SessionPreferences.isEndToEndEncryptionEnabled()) {
                    ChatRealmRepository.saveRecentSearch(RecentSearchModel.mapFrom(details))
                    view.setStatus(details.id, details.isSecret())
                } else {
                    ToastUtils.show("You haven't enabled End-to-end encryption in the Settings.", 1)
                }
            }
        }
    }

    override fun onSearchResultSelected(searchResult: SearchResult) {
        openSearchResult(searchResult)
    }

    override fun searchConversations(query: String) {
        this.disposables.b(
            this.searchRepository.searchConversations(query)
            .a(AndroidSchedulers.a())
            .a(UserListConsumer(this),
              CleanupErrorConsumer(this)))
    }

    fun openConversationById(id: String) {
        var details = ChatRealmRepository.getConversationDetailsById(id)
        if (details != null) {
            view.showTitle(details.id)
        } else {
            // Throws NumberFormatException if the id is not numeric.
            disposables.b(searchRepository.fetchConversation(id.toInt())
                    .b(IoScheduler.b())
                    .a(AndroidSchedulers.a())
                    .a(ConversationDetailsConsumer7(this), ConversationDetailsErrorHandler(this)))
        }
    }

    /**
     * Codes 1 to 6 load a category synchronously, 7 and 8 page secret and non-secret
     * conversations, 9 to 11 page categories 1 to 3, 12 searches contacts, and anything else
     * searches conversations.
     */
    fun loadSearchPage(query: String, i: Int, nextCursor: String) {
        when (i) {
            1 -> {
                view.onStop()
                showResults(searchRepository.searchCategory(query, 1))
            }
            2 -> {
                view.onStop()
                showResults(searchRepository.searchCategory(query, 2))
            }
            3 -> {
                view.onStop()
                showResults(searchRepository.searchCategory(query, 3))
            }
            4 -> {
                view.onStop()
                showResults(searchRepository.searchCategory(query, 4))
            }
            5 -> {
                view.onStop()
                showResults(searchRepository.searchCategory(query, 5))
            }
            6 -> {
                view.onStop()
                showResults(searchRepository.searchCategory(query, 6))
            }
            7 -> searchByType(query, true, nextCursor)
            8 -> searchByType(query, false, nextCursor)
            9 ->{
                // Only the first page, with an empty cursor, resets the view, so later pages
                // append.
                if(nextCursor == ""){
                    view.onStop()
                }
                searchPageByCategory(1, query, nextCursor)
            }

            10 -> {
                if(nextCursor == ""){
                    view.onStop()
                }
                searchPageByCategory(2, query, nextCursor)
            }
            11 -> {
                if(nextCursor == ""){
                    view.onStop()
                }
                searchPageByCategory(3, query, nextCursor)
            }
            12 -> {
                view.onStop()
                searchContacts(query)
            }
            else -> {
                view.onStop()
                searchConversations(query)
            }
        }
    }


    fun showResults(list: List<SearchResult>) {
        view.onStart()
        view.showItems(list)
    }

    fun searchByType(query: String?, isSecret: Boolean, nextCursor: String) {
        this.disposables.b(
            this.searchRepository.searchByType(
                query, isSecret, nextCursor
            ).a(
                ConversationListConsumer2(this),
                StackTraceLogger8))
    }

    fun searchPageByCategory(category: Int, query: String, nextCursor: String) {
        this.disposables.b(
            this.searchRepository.searchPageByCategory(category, query, nextCursor)
            .a(SearchPageConsumer(this),
               ErrorPrintingConsumer))
    }

    override fun acceptContactRequest(userId: Int, function: UnaryFunction<in Boolean, Unit>) {
        val requestParams = RequestParams()
        // Sends an accept action for the given user, with zero as the request id and empty
        // analytics and geo fields.
        requestParams.ticket = null
        requestParams.idUserContactRequest = 0
        requestParams.idUserSender = userId
        requestParams.typeOfAction = 1
        requestParams.accept = true
        requestParams.solAnl = ""
        requestParams.solGeo = ""
        disposables.b(MessengerTokenManager.getToken()
                .b(IoScheduler.b())
                .a(UserCacheLookupMapper(requestParams))
                .a(AndroidSchedulers.a())
                .a(ProgressShowConsumer(function), HideProgressErrorHandler(function)))
    }

    override fun addContact(searchResult: SearchResult, function: UnaryFunction<in Boolean, Unit>) {
        val list = ArrayList<ContactInfo>()
        val info = ContactInfo()
        info.FullName = searchResult.name
        info.Emails = ArrayList(listOf(searchResult.email))
        list.add(info)
        // This subscription is not added to the disposable set, so release does not cancel it.
        MessengerTokenManager.getToken()
                .b(IoScheduler.b())
                .a(SearchRequestMapper2(list))
                .a(AndroidSchedulers.a())
                .a(InviteResultConsumer(this, function), InviteErrorConsumer(this, function))
    }

    /**
     * After dispose, later additions to the set are disposed immediately.
     */
    override fun release() {
        disposables.dispose()
    }

}
