/*
 * Runs chat searches against two sources: local Realm queries over contacts, conversations and
 * messages, and server requests that each start from the token stream of TokenManager. The local
 * finder methods feed searchByType directly, and searchAllTypes passes this repository to its
 * section mappers. The network methods move work to the io scheduler, unwrap each response into
 * items and map each item to a SearchResult. The paged searches keep a running total and a
 * next-page string in Ref holders, which a footer mapper later reads. searchCombined and
 * searchWithCount zip several independent streams, so their result appears only after every branch
 * has produced its list.
 */
package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.PhoneContact
import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.Observable
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Case
import io.realm.RealmQuery
import unnamed.ChatRealmRepository as RealmHelper
import io.realm.Sort
import kotlin.jvm.internal.Ref
import java.util.ArrayList

class SearchRepositoryImpl : SearchRepository {
    val className: String = SearchRepositoryImpl::class.java.getCanonicalName()
    var pageSize: Int = 0
    var pageNumber: Int = 0

    /**
     * Matches the whole name, not a substring, ignoring case, and sorts by name ascending. It
     * keeps only contacts with connected false and state 0, minus the signed-in profile. It reads
     * the shared Realm, while the other finders call getRealm.
     */
    internal fun findContactsByName(name: String): List<PhoneContact> {
        val query: RealmQuery<PhoneContact> = RealmHelper.getSharedRealm().where(PhoneContact::class.java)
        // RealmQuery methods add their condition to the same query and return it, so the filters
        // stay on query even though this chain's result is dropped.
        query.equalTo("name", name, Case.INSENSITIVE)
            .sort("name", Sort.ASCENDING)
            .equalTo("connected", false)
            .equalTo("state", 0)
            // leave the signed-in user out of the results
            .notEqualTo("userId", ChatApplication.getInstance().getProfileUserId())
        return query.findAll()
    }

    /**
     * Finds conversations whose whole name matches, ignoring case, and keeps only those with
     * typeId 2.
     */
    internal fun findOneToOneConversationsByName(conversationName: String): List<Conversation> {
        val realmQuery = RealmHelper.getRealm().where(Conversation::class.java).
        equalTo("name", conversationName, Case.INSENSITIVE)
        realmQuery.equalTo("typeId", 2)
        return realmQuery.findAll()
    }

    /**
     * The content match is a case-insensitive substring test, and results are sorted newest first.
     * not() negates the next condition, so not().notEqualTo("typeId", 1) keeps only typeId 1. For
     * example, a message with typeId 2 passes notEqualTo, is then negated and is dropped; a
     * message with typeId 1 fails notEqualTo, is negated and is kept.
     */
    internal fun findMessagesByContent(content: String): List<Message> {
        val query = RealmHelper.getRealm().where(Message::class.java)
            .contains("content", content, Case.INSENSITIVE)
            .not()
            .notEqualTo("typeId", 1)
            .sort("dateCreated", Sort.DESCENDING)
        return query.findAll()
    }

    /**
     * Finds conversations whose whole name matches, ignoring case, and keeps only those with
     * typeId 3.
     */
    internal fun findBroadcastConversationsByName(name: String): List<Conversation> {
        val query = RealmHelper.getRealm().where(Conversation::class.java)
            .equalTo("name", name, Case.INSENSITIVE)
            .equalTo("typeId", 3)
        return query.findAll()
    }

    /**
     * Matches fullName exactly, ignoring case; the chain on the next line adds its condition and
     * sort to query in place.
     */
    internal fun findContactModelsByFullName(fullName: String): List<ContactModel> {
        val query = RealmHelper.getRealm().where(ContactModel::class.java)
        query.equalTo("fullName", fullName, Case.INSENSITIVE).sort("fullName", Sort.ASCENDING)
        return query.findAll()
    }

    /**
     * Finds conversations whose whole name matches, ignoring case, and keeps only those with
     * typeId 1.
     */
    internal fun findGroupConversationsByName(name: String): List<Conversation> {
        val query = RealmHelper.getRealm().where(Conversation::class.java)
            .equalTo("name", name, Case.INSENSITIVE)
            .equalTo("typeId", 1)
        return query.findAll()
    }

    /**
     * Five server searches share one shape: get the token, switch to io, send the request through
     * a mapper, extract the result list, flatten it, map each element to a SearchResult and
     * collect everything into one list.
     */
    override fun searchCombined(query: String): Observable<ArrayList<SearchResult>> {
        val localConversations = TokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
            .flatMap(ConversationLoader(query))
            .map(SearchResultsExtractor)
            .flatMapIterable(ListIdentityMapper3)
            .map(ModelFromObjMapper)
            .toList()
            .toObservable()
        val supportConversations = TokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
            .flatMap(PhoneSearchMapper(query))
            .map(SearchResultsExtractor)
            .flatMapIterable(ListIdentityMapper3)
            .map(ModelFromObjMapper)
            .toList()
            .toObservable()
        val connectedContacts = TokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
            .flatMap(StringQueryMapper(query))
            .map(SearchResultsMapper)
            .flatMapIterable(IdentityListMapper)
            .map(ContactMapper.INSTANCE)
            .toList()
            .toObservable()
        val discoverContacts = TokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
            .flatMap(ConversationQueryMapper2(query))
            .map(SearchResultsMapper)
            .flatMapIterable(IdentityListMapper)
            .map(UserMapper)
            .toList()
            .toObservable()
        val publicConversations = TokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
            .flatMap(SearchMapper(3, query, ""))
            .map(SearchResultsMapper)
            .flatMapIterable(IdentityListMapper)
            .map(UserMapper)
            .toList()
            .toObservable()
        // concat subscribes to supportConversations only after localConversations completes, and
        // collect merges both lists into the one given by ResultListSupplier. zip then waits for
        // one list from each of the four inputs and passes them to SearchResultsCombiner. No error
        // handling is attached, so a failure in any branch fails the whole result.
        return Observable.zip(
            Observable.concat<List<SearchResult>>(localConversations, supportConversations)
                .collect(ResultListSupplier, ListAppendBiConsumer.instance).toObservable(),
            connectedContacts, discoverContacts, publicConversations, SearchResultsCombiner
        )
    }

    /**
     * Runs one local finder, chosen by type, and fills results before returning. Observable.just
     * and these operators set no scheduler, so subscribe runs the whole chain on the calling
     * thread. The type values are: 1 contact models, 2 typeId-1 conversations, 3 typeId-2
     * conversations, 4 phone contacts, 5 messages, 6 typeId-3 conversations. Any other type
     * returns an empty list, and an error leaves results unfilled.
     */
    override fun searchByType(query: String, type: Int): List<SearchResult> {
        val results: ArrayList<SearchResult> = ArrayList<SearchResult>()
        when (type) {
            1 -> Observable.just<List<ContactModel>>(
                findContactModelsByFullName(query)
            )
                .flatMapIterable(ContactListMapper2)
                .map(ContactToResultMapper)
                .toList()
                .subscribe(ListAppender3<Any>(results), ThrowableStackPrinter)

            2 -> Observable.just<List<Conversation>>(
                findGroupConversationsByName(query)
            )
                .flatMapIterable(ConversationListIdentity)
                .map(ConversationToItemMapper)
                .toList()
                .subscribe(ResultsAccumulator(results as ArrayList<SearchResult?>), ErrorLogger2)

            3 -> Observable.just<List<Conversation>>(
                findOneToOneConversationsByName(query)
            )
                .flatMapIterable(ConversationListIdentity)
                .map(ConversationMapper)
                .toList()
                .subscribe(ListAppender2(results), ErrorLogger2)

            4 -> Observable.just<List<PhoneContact>>(
                findContactsByName(query)
            )
                .flatMapIterable(ContactListMapper)
                .map(PhoneContactMapper)
                .toList()
                .subscribe(UsersCollector(results), ThrowableStackPrinter)

            // Messages are not flattened: ChatItemMapper receives the whole list at once.
            5 -> Observable.just<List<Message>>(
                findMessagesByContent(query)
            )
                .map(ChatItemMapper)
                .subscribe(ListAppender2(results), ErrorLogger2)

            6 -> Observable.just<List<Conversation>>(
                findBroadcastConversationsByName(query)
            )
                .flatMapIterable(ConversationListMapper)
                .map(ConversationMapper)
                .toList()
                .subscribe(ListAppender2(results), ErrorLogger2)
        }
        return results
    }

    /**
     * Each branch gets its own total and next-page holders. ResultsMapper writes them while
     * mapping the response, and SearchFooterMapper reads them afterwards, using key 7 for the
     * local branch and 8 for the remote one. The order of the chain is what makes the counts ready
     * before the footer is built. If a branch fails, it reports to its error consumer and then
     * yields an empty list, so zip still emits.
     */
    override fun searchWithCount(query: String): Observable<ArrayList<SearchResult>> {
        // Ref.IntRef and Ref.ObjectRef are mutable boxes. They are created fresh on each call, so
        // calls running at the same time never share counters.
        val localTotal = Ref.IntRef()
        localTotal.element = 0
        val localNextPage = Ref.ObjectRef<String>()
        localNextPage.element = ""
        val localSearch =
            (TokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
                .flatMap(TokenRequestMapper2(query))
                .map(ResultsMapper<Any, Any>(localTotal, localNextPage))
                .flatMapIterable(ListIdentityMapper3)
                .map(ModelFromObjMapper)
                .toList()
                .map(SearchFooterMapper(this, localTotal, 7, localNextPage))
                .toObservable()
                .doOnError(SearchErrorConsumer3(this)).onErrorReturnItem(ArrayList()))
        val remoteTotal = Ref.IntRef()
        remoteTotal.element = 0
        val remoteNextPage = Ref.ObjectRef<String>()
        remoteNextPage.element = ""
        val remoteSearch =
            (TokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
                .flatMap(PhoneSearchMapper(query))
                .map(ResultsMapper<Any, Any>(remoteTotal, remoteNextPage))
                .flatMapIterable(IdentityListMapper3)
                .map(ModelFromObjMapper)
                .toList()
                .map(SearchFooterMapper(this, remoteTotal, 8, remoteNextPage))
                .toObservable()
                .doOnError(NonConnectedSearchErrorConsumer(this)).onErrorReturnItem(ArrayList()))
        // ResultListsJoiner receives exactly one list from each branch and joins them.
        val zippedSearch: Observable<ArrayList<SearchResult>> = Observable.zip(
            localSearch,
            remoteSearch,
            ResultListsJoiner
        )
        return zippedSearch
    }

    /**
     * Starts from one empty list and passes it through six section mappers in a fixed order; each
     * mapper receives this repository and the query. Sections therefore appear in the output in
     * chain order. No scheduler is set here, so the work runs on the thread that subscribes.
     */
    override fun searchAllTypes(query: String): Observable<MutableList<SearchResult>> {
        val results: Observable<MutableList<SearchResult>> = Observable.just(
            ArrayList<SearchResult>()
        )
            .map(ChatHistoryMapper<ArrayList<SearchResult>, ArrayList<SearchResult>>(this, query))
            .map(ChannelSectionMapper(this, query))
            .map(configForConversation(this, query))
            .map(ContactsHeaderMapper(this, query))
            .map(PhoneContactsAppender<ArrayList<SearchResult>, ArrayList<SearchResult>>(this, query))
            .map(MessagesSectionMapper(this, query))
        return results
    }

    /**
     * Hands back the Retrofit Response as it is, on the io scheduler.
     */
    override fun fetchConversationDetails(result: SearchResult): Observable<Response<ConversationDetailsWrapper>> {
        return TokenManager.getToken().toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap(ConversationFetcher2(result))
    }

    /**
     * Reuses the conversation fetch path with a fresh SearchResult that carries only userId; its
     * other fields keep their defaults.
     */
    override fun fetchUser(
        userId: Int
    ): Observable<Response<ConversationDetailsWrapper>> {
        return TokenManager.getToken().toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap(ConversationFetcher2(SearchResult().also { it.userId = userId }))
    }

    /**
     * The footer key is 7 when isSafe and 8 otherwise, and a null channelId is sent as an empty
     * string. On error, SearchErrorConsumer is called and the stream emits an empty list instead
     * of onError.
     */
    override fun searchContacts(
        query: String,
        isSafe: Boolean,
        channelId: String?
    ): Observable<List<SearchResult>> {
        val total = Ref.IntRef()
        total.element = 0
        val nextPage = Ref.ObjectRef<String>()
        nextPage.element = ""
        val footerType = if (isSafe) 7 else 8
        val contacts: Observable<List<SearchResult>> = TokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
            .flatMap(ContactSearchRequestMapper(query, isSafe, channelId ?: ""))
            .map(ResultsMapper<Any, Any>(total, nextPage))
            .flatMapIterable(ListIdentityMapper3)
            .map(ModelFromObjMapper)
            .toList()
            .map<List<SearchResult>>(SearchFooterMapper(this, total, footerType, nextPage))
            .toObservable()
            .doOnError(SearchErrorConsumer(this)).onErrorReturnItem(ArrayList())
        return contacts
    }

    /**
     * kind 1 uses footer key 9, kind 2 uses 10, and any other kind uses 11. Items pass through
     * SearchResultsMapper3, which fills total and nextPage, and then through
     * ContactMapper.INSTANCE.
     */
    override fun searchByKind(
        kind: Int,
        query: String,
        channelId: String?
    ): Observable<List<SearchResult>> {
        val total = Ref.IntRef()
        total.element = 0
        val nextPage = Ref.ObjectRef<String>()
        nextPage.element = ""
        var key = 0
        when (kind) {
            1 ->
                key = 9
            2 ->
                key = 10
            else ->
                key = 11
        }
        val cacheKey = key

        // observeOn comes before doOnError, so the error consumer and the fallback empty list run
        // on the main thread. This is the only method here that delivers results on the main
        // thread.
        val conversationMessages: Observable<List<SearchResult>> = TokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
            .flatMap(SearchMapper(kind, query, channelId ?: ""))
            .map(SearchResultsMapper3(total, nextPage))
            .flatMapIterable(IdentityListMapper)
            .map(ContactMapper.INSTANCE)
            .toList()
            .map<List<SearchResult>>(SearchFooterMapper(this, total, cacheKey, nextPage))
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(SearchErrorConsumer2<Any>(this)).onErrorReturnItem(ArrayList())
        return conversationMessages
    }
}
