/*
 * Presents search on a ChatView2. Each search call subscribes to a SearchRepository stream and
 * passes results and errors to consumer objects that receive this presenter. Most streams switch
 * to the main thread before delivery. Subscriptions kept in the shared CompositeDisposable end on
 * release; after that, new additions are disposed at once, so a released presenter cannot start
 * new searches. openSearchResult sends a chosen result to a message, the user settings screen or a
 * conversation, fetching details when the local Realm store has none. loadSearchPage maps a
 * numeric page code to the matching query.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.models.RecentSearchModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SearchPresenter constructor(internal val view: ChatView2, private val searchRepository: SearchRepository) : SearchContract {

    internal val tag = SearchPresenter::class.java.canonicalName
    private val disposables = CompositeDisposable()
    private var lastQuery: String = ""

    /**
     * Results come through searchWithCount and are grouped by ConnectionGrouper before they reach
     * ContactSearchConsumer; errors go to StackTraceConsumer3.
     */
    fun searchContacts(query: String) {
        this.disposables.add(
            this.searchRepository.searchWithCount(query)
            .map(ConnectionGrouper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ContactSearchConsumer(this), StackTraceConsumer3))
    }

    /**
     * Stores the query and shows loading before subscribing; SearchResultsConsumer and
     * SearchErrorConsumer receive this presenter to update the view.
     */
    override fun search(query: String) {
        this.lastQuery = query
        this.view.showLoading()
        this.disposables.add(
            this.searchRepository.searchAllTypes(query)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SearchResultsConsumer(this), SearchErrorConsumer(this)))
    }

    /**
     * Checks run in order: message first, then phone contact, then conversation. For a
     * conversation, a non-empty result id is looked up as a conversation id; otherwise userId is
     * looked up as a contact id.
     */
    fun openSearchResult(searchResult: SearchResult) {
        if (searchResult.isMessage) {
            view.showMessage(searchResult.id)
        } else if (searchResult.isPhoneContact) {
            openConversationById(searchResult.userId.toString())
        } else {
            var details: ConversationDetails?
            if (searchResult.id != null && searchResult.id.isNotEmpty()) {
                details = ChatRealmRepository.getConversationDetailsById(searchResult.id)
            } else {
                details = ChatRealmRepository.getConversationDetailsByContactId(searchResult.userId)
            }
            // When nothing is cached, the details are fetched and OpenChatConsumer handles the
            // reply.
            if (details == null) {
                disposables.add(searchRepository.fetchConversationDetails(searchResult)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OpenChatConsumer(this), ChatOpenErrorHandler))
            } else {
                // Secret conversations open only when end-to-end encryption is enabled. Example:
                // isSecret true with encryption off shows a toast, saves no recent search and
                // opens nothing.
                if (!details.isSecret || SessionPreferences.isEndToEndEncryptionEnabled()) {
                    ChatRealmRepository.saveRecentSearch(RecentSearchModel.mapFrom(details))
                    view.openConversation(details.id, details.isSecret)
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
        this.disposables.add(
            this.searchRepository.searchCombined(query)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserListConsumer(this),
              CleanupErrorConsumer(this)))
    }

    /**
     * A cached conversation opens user settings directly. Otherwise the user is fetched on the io
     * scheduler, which needs id to parse as an Int, or toInt throws NumberFormatException.
     */
    fun openConversationById(id: String) {
        var details = ChatRealmRepository.getConversationDetailsById(id)
        if (details != null) {
            view.openUserSettings(details.id)
        } else {
            disposables.add(searchRepository.fetchUser(id.toInt())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OpenChatConsumer(this), ConversationDetailsErrorHandler(this)))
        }
    }

    fun loadSearchPage(query: String, i: Int, nextCursor: String) {
        // Codes 1 to 6 query by type synchronously and show the list at once. Codes 7 and 8 are
        // contact searches with isSecret true and false. Codes 9 to 11 page categories 1 to 3.
        // Code 12 searches contacts, and any other code searches conversations.
        when (i) {
            1 -> {
                view.showLoading()
                showResults(searchRepository.searchByType(query, 1))
            }
            2 -> {
                view.showLoading()
                showResults(searchRepository.searchByType(query, 2))
            }
            3 -> {
                view.showLoading()
                showResults(searchRepository.searchByType(query, 3))
            }
            4 -> {
                view.showLoading()
                showResults(searchRepository.searchByType(query, 4))
            }
            5 -> {
                view.showLoading()
                showResults(searchRepository.searchByType(query, 5))
            }
            6 -> {
                view.showLoading()
                showResults(searchRepository.searchByType(query, 6))
            }
            7 -> searchByType(query, true, nextCursor)
            8 -> searchByType(query, false, nextCursor)
            9 ->{
                // Loading shows only for the first page, when the cursor is empty. For example,
                // code 9 with an empty cursor shows it, while code 9 with a non-empty cursor does
                // not.
                if(nextCursor == ""){
                    view.showLoading()
                }
                searchPageByCategory(1, query, nextCursor)
            }

            10 -> {
                if(nextCursor == ""){
                    view.showLoading()
                }
                searchPageByCategory(2, query, nextCursor)
            }
            11 -> {
                if(nextCursor == ""){
                    view.showLoading()
                }
                searchPageByCategory(3, query, nextCursor)
            }
            12 -> {
                view.showLoading()
                searchContacts(query)
            }
            else -> {
                view.showLoading()
                searchConversations(query)
            }
        }
    }


    /**
     * Hides the no-results state before showing items, even when the list is empty.
     */
    fun showResults(list: List<SearchResult>) {
        view.hideNoResults()
        view.showItems(list)
    }

    /**
     * A null query is searched as an empty string.
     */
    fun searchByType(query: String?, isSecret: Boolean, nextCursor: String) {
        this.disposables.add(
            this.searchRepository.searchContacts(
                query ?: "", isSecret, nextCursor
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                ConversationListConsumer2(this),
                StackTraceLogger8))
    }

    /**
     * Unlike the other searches there is no observeOn here, so ContactSearchConsumer runs on
     * whichever thread searchByKind emits on.
     */
    fun searchPageByCategory(category: Int, query: String, nextCursor: String) {
        this.disposables.add(
            this.searchRepository.searchByKind(category, query, nextCursor)
            .subscribe(ContactSearchConsumer(this),
               StackTraceConsumer3))
    }

    /**
     * Builds an accept request for the sender userId with typeOfAction 1. The token is fetched on
     * the io scheduler, UserCacheLookupMapper turns it into the request, and function is passed to
     * both the success and the error consumer.
     */
    override fun acceptContactRequest(userId: Int, function: (Boolean) -> Unit) {
        val requestParams = RequestParams()
        requestParams.ticket = null
        requestParams.idUserContactRequest = 0
        requestParams.idUserSender = userId
        requestParams.typeOfAction = 1
        requestParams.accept = true
        requestParams.solAnl = ""
        requestParams.solGeo = ""
        disposables.add(MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(UserCacheLookupMapper(requestParams))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProgressShowConsumer(function), HideProgressErrorHandler<Any>(function)))
    }

    /**
     * Sends a single ContactInfo built from the result's name and email through
     * ChannelRequestMapper; function reaches both consumers.
     */
    override fun addContact(searchResult: SearchResult, function: (Boolean) -> Unit) {
        val list = ArrayList<ContactInfo>()
        val info = ContactInfo()
        info.FullName = searchResult.name
        info.Emails = ArrayList(listOf(searchResult.email))
        list.add(info)
        MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(ChannelRequestMapper(list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InviteResultConsumer(this, function), InviteErrorConsumer(this, function))
    }

    /**
     * Cancels every pending search and request held in disposables.
     */
    override fun release() {
        disposables.dispose()
    }

}
