package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.PhoneContact
import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.Observable
import unnamed.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Case
import unnamed.RealmQuery
import io.realm.Sort
import kotlin.jvm.internal.Ref
import java.util.ArrayList

/**
 * Repository for the search screen; the local lookups read Realm directly, and the remote searches
 * wait for a token, switch to the io scheduler and map the response into SearchResult rows.
 */
class SearchRepositoryImpl : SearchRepository {
    val className: String = SearchRepositoryImpl::class.java.getCanonicalName()
    var pageSize: Int = 0
    var pageNumber: Int = 0

    private fun findContactsByName(name: String): List<PhoneContact> {
        val query: RealmQuery<PhoneContact> = RealmHelper.getContactsInstance().where(PhoneContact::class.java)
        // Matches the whole name ignoring case, not a substring, and keeps only rows with
        // connected false and state 0.
        query.equalTo("name", name, Case.INSENSITIVE)
            .sort("name", Sort.ASCENDING)
            .equalTo("connected", false)
            .equalTo("state", 0)
            // leave the signed-in user out of the results
            .notEqualTo("userId", ChatApplication.getInstance().getProfileUserId())
        return query.findAll()
    }

    private fun findOneToOneConversationsByName(conversationName: String): List<Conversation> {
        val realmQuery = RealmHelper.getInstance().where(Conversation::class.java).
        equalTo("name", conversationName, Case.INSENSITIVE)
        // typeId 2 limits this to one-to-one conversations; group uses 1 and broadcast uses 3.
        realmQuery.equalTo("typeId", 2)
        return realmQuery.findAll()
    }

    private fun findMessagesByContent(content: String): List<Message> {
        // The not() applied to notEqualTo("typeId", 1) turns it into typeId == 1, so only messages
        // of that type whose content contains the text match, newest first.
        val query = RealmHelper.getInstance().where(Message::class.java)
            .contains("content", content, Case.INSENSITIVE)
            .not()
            .notEqualTo("typeId", 1)
            .sort("dateCreated", Sort.DESCENDING)
        return query.findAll()
    }

    private fun findBroadcastConversationsByName(name: String): List<Conversation> {
        val query = RealmHelper.getInstance().where(Conversation::class.java)
            .equalTo("name", name, Case.INSENSITIVE)
            .equalTo("typeId", 3)
        return query.findAll()
    }

    /**
     * Exact match on fullName ignoring case, sorted A to Z; a partial name finds nothing.
     */
    private fun findContactModelsByFullName(fullName: String): List<ContactModel> {
        val query = RealmHelper.getInstance().where(ContactModel::class.java)
        query.equalTo("fullName", fullName, Case.INSENSITIVE).sort("fullName", Sort.ASCENDING)
        return query.findAll()
    }

    private fun findGroupConversationsByName(name: String): List<Conversation> {
        val query = RealmHelper.getInstance().where(Conversation::class.java)
            .equalTo("name", name, Case.INSENSITIVE)
            .equalTo("typeId", 1)
        return query.findAll()
    }

    /**
     * Runs five token-gated searches in parallel. Local and support results are concatenated into
     * one list, then zipped with the other three into a single emission. zip emits nothing if any
     * source fails, because none of these streams has an error fallback.
     */
    override fun searchCombined(query: String): Observable<ArrayList<SearchResult>> {
        val localConversations = TokenManager.getToken().subscribeOn(Schedulers.io())
            .flatMap(ConversationLoader(query))
            .map(SearchResultsExtractor)
            .flatMapObservable(ListIdentityMapper3.INSTANCE)
            .flatMap(ModelFromObjMapper.INSTANCE)
            .toList()
            .toObservable()
        val supportConversations = TokenManager.getToken().subscribeOn(Schedulers.io())
            .flatMap(SearchRequestMapper(query))
            .map(ConversationSupportsMapper.INSTANCE)
            .flatMapObservable(ConversationToSearchResultMapper.INSTANCE)
            .flatMap(ContactToResultMapper.INSTANCE)
            .toList()
            .toObservable()
        val connectedContacts = TokenManager.getToken().subscribeOn(Schedulers.io())
            .flatMap(StringQueryMapper(query))
            .map(UserMapper.instance)
            .flatMapObservable(SearchResponseMapper.INSTANCE)
            .flatMap(ContactMapper.INSTANCE)
            .toList()
            .toObservable()
        val discoverContacts = TokenManager.getToken().subscribeOn(Schedulers.io())
            .flatMap(ConversationQueryMapper2(query))
            .map(SearchResultsMapper.INSTANCE)
            .flatMapObservable(ListIdentityMapper.INSTANCE)
            .flatMap(DiscoverUserMapper.INSTANCE)
            .toList()
            .toObservable()
        val publicConversations = TokenManager.getToken().subscribeOn(Schedulers.io())
            .flatMap(PublicConversationQueryMapper(query))
            .map(ConversationResultsExtractor.INSTANCE)
            .flatMapObservable(IdentityListMapper.INSTANCE)
            .flatMap(ListCollector.INSTANCE)
            .toList()
            .toObservable()
        // concat keeps local conversations ahead of support conversations in the merged list.
        return Observable.zip(
            Observable.concat(localConversations, supportConversations)
                .collect(ResultListSupplier.INSTANCE, ListAppendBiConsumer.instance).toObservable(),
            connectedContacts, discoverContacts, publicConversations, SearchResultsCombiner.INSTANCE
        )
    }

    /**
     * Runs synchronously: Observable.just over a Realm query needs no scheduler, so results is
     * filled before the return. An unknown type returns an empty list.
     */
    override fun searchByType(query: String, type: Int): List<SearchResult> {
        val results: ArrayList<SearchResult> = ArrayList<SearchResult>()
        when (type) {
            1 -> Observable.just<List<ContactModel>>(
                findContactModelsByFullName(query)
            )
                .flatMap(ContactListMapper2.INSTANCE)
                .map(ContactModelToResultMapper.INSTANCE)
                .toList()
                .subscribe(ListAppender3(results), ContactSearchErrorLogger.INSTANCE)

            2 -> Observable.just<List<Conversation>>(
                findGroupConversationsByName(query)
            )
                .flatMap(GroupConversationListMapper.INSTANCE)
                .map(ConversationToItemMapper.INSTANCE)
                .toList()
                .subscribe(ResultsAccumulator(results), ErrorLogger2.INSTANCE)

            3 -> Observable.just<List<Conversation>>(
                findOneToOneConversationsByName(query)
            )
                .flatMap(ConversationListIdentity.INSTANCE)
                .map(OneToOneConversationMapper.INSTANCE)
                .toList()
                .subscribe(OneToOneResultsAppender(results), OneToOneSearchErrorLogger.INSTANCE)

            4 -> Observable.just<List<PhoneContact>>(
                findContactsByName(query)
            )
                .flatMap(ContactListMapper.INSTANCE)
                .map(PhoneContactMapper.INSTANCE)
                .toList()
                .subscribe(UsersCollector(results), ThrowableStackPrinter.INSTANCE)

            // Messages are mapped as a whole list, without being split into items as the other
            // types are.
            5 -> Observable.just<List<Message>>(
                findMessagesByContent(query)
            )
                .map(ChatItemMapper.INSTANCE)
                .subscribe(ListAppender4(results), MessageSearchErrorLogger.INSTANCE)

            6 -> Observable.just<List<Conversation>>(
                findBroadcastConversationsByName(query)
            )
                .flatMap(ConversationListMapper.INSTANCE)
                .map(ConversationMapper.INSTANCE)
                .toList()
                .subscribe(ListAppender2(results), BroadcastSearchErrorLogger.INSTANCE)
        }
        return results
    }

    /**
     * Each branch keeps its own total and next-page holders, which the mapper fills and the footer
     * mapper reads later. Sharing them would mix the counts of the two searches.
     */
    override fun searchWithCount(query: String): Observable<ArrayList<SearchResult>> {
        val localTotal = Ref.IntRef()
        localTotal.element = 0
        val localNextPage = Ref.ObjectRef<String>()
        localNextPage.element = ""
        val localSearch =
            (TokenManager.getToken().subscribeOn(Schedulers.io())
                .flatMap(TokenRequestMapper2(query))
                .map(SearchMapper(localTotal, localNextPage))
                .flatMapObservable(SearchResultsMapper3.INSTANCE)
                .flatMap(LocalSearchItemMapper.INSTANCE)
                .toList()
                .flatMap(LocalSearchFooterMapper(localTotal, localNextPage))
                .toObservable()
                .onErrorReturn(SearchErrorConsumer3(this)))
        val remoteTotal = Ref.IntRef()
        remoteTotal.element = 0
        val remoteNextPage = Ref.ObjectRef<String>()
        remoteNextPage.element = ""
        val remoteSearch =
            (TokenManager.getToken().subscribeOn(Schedulers.io())
                .flatMap(PhoneSearchMapper(query))
                .map(SearchResultsMapper2(remoteTotal, remoteNextPage))
                .flatMapObservable(IdentityListMapper3.instance)
                .flatMap(RemoteSearchItemMapper.INSTANCE)
                .toList()
                .flatMap(SearchFooterMapper(remoteTotal, remoteNextPage))
                .toObservable()
                .onErrorReturn(NonConnectedSearchErrorConsumer(this)))
        // zip emits once, after both branches have each produced their single list.
        val zippedSearch: Observable<ArrayList<SearchResult>> = Observable.zip(
            localSearch,
            remoteSearch,
            ResultsMapper.INSTANCE
        )
        return zippedSearch
    }

    /**
     * Each map step appends one section to the same list in order, so the sections appear in this
     * sequence.
     */
    override fun searchAllTypes(query: String): Observable<List<SearchResult>> {
        val results: Observable<List<SearchResult>> = Observable.just(
            ArrayList<SearchResult>()
        )
            .map(ChatHistoryMapper(this, query))
            .map(ChannelSectionMapper(this, query))
            .map(configForConversation(this, query))
            .map(ContactsHeaderMapper(this, query))
            .map(PhoneContactsAppender(this, query))
            .map(MessagesSectionMapper(this, query))
        return results
    }

    override fun fetchConversationDetails(result: SearchResult): Single<ApiResponse3<ConversationDetailsWrapper>> {
        return TokenManager.getToken()
            .subscribeOn(Schedulers.io())
            .flatMap(ConversationFetcher(result))
    }

    override fun fetchUser(
        userId: Int
    ): Single<ApiResponse3<ConversationDetailsWrapper>> {
        return TokenManager.getToken()
            .subscribeOn(Schedulers.io())
            .flatMap(UserFetcher(userId))
    }

    override fun searchContacts(
        query: String,
        isSafe: Boolean,
        channelId: String?
    ): Observable<List<SearchResult>> {
        val total = Ref.IntRef()
        total.element = 0
        val nextPage = Ref.ObjectRef<String>()
        nextPage.element = ""
        // The footer type tells safe searches (7) apart from regular ones (8).
        val footerType = if (isSafe) 7 else 8
        val contacts: Observable<List<SearchResult>> = TokenManager.getToken().subscribeOn(Schedulers.io())
            .flatMap(ContactSearchRequestMapper(query, isSafe, channelId))
            .map(ContactSearchResponseMapper(total, nextPage))
            .flatMapObservable(ContactSearchResultsExtractor.INSTANCE)
            .flatMap(ContactSearchItemMapper.INSTANCE)
            .toList()
            .flatMap(ContactSearchFooterMapper(this, total, footerType, nextPage))
            .toObservable()
            .onErrorReturn(SearchErrorConsumer(this))
        return contacts
    }

    override fun searchByKind(
        kind: Int,
        query: String,
        channelId: String?
    ): Observable<List<SearchResult>> {
        val total = Ref.IntRef()
        total.element = 0
        val nextPage = Ref.ObjectRef<String>()
        nextPage.element = ""
        // kind 1 maps to footer key 9, kind 2 to 10, and any other value to 11.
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

        val conversationMessages: Observable<List<SearchResult>> = TokenManager.getToken().subscribeOn(Schedulers.io())
            .flatMap(KindSearchRequestMapper(kind, query, channelId))
            .map(KindSearchResponseMapper(total, nextPage))
            .flatMapObservable(KindSearchResultsExtractor.INSTANCE)
            .flatMap(KindSearchItemMapper.INSTANCE)
            .toList()
            .flatMap(SearchFooterAppender(this, total, cacheKey, nextPage))
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(KindSearchErrorConsumer(this))
        return conversationMessages
    }
}
