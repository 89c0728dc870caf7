/*
 * Declares the search screens' data source: each query method yields matching SearchResult rows,
 * most as Observables, while searchByType returns its list directly. Two methods fetch a
 * conversation's or a user's details as raw retrofit Responses.
 */
package unnamed

import io.reactivex.Observable
import retrofit2.Response

/**
 * The search screens' data source. Written from SearchRepositoryImpl's overrides.
 */
interface SearchRepository {
    fun searchCombined(query: String): Observable<ArrayList<SearchResult>>
    fun searchByType(query: String, type: Int): List<SearchResult>
    fun searchWithCount(query: String): Observable<ArrayList<SearchResult>>
    fun searchAllTypes(query: String): Observable<MutableList<SearchResult>>
    fun fetchConversationDetails(result: SearchResult): Observable<Response<ConversationDetailsWrapper>>
    fun fetchUser(userId: Int): Observable<Response<ConversationDetailsWrapper>>
    fun searchContacts(query: String, isSafe: Boolean, channelId: String?): Observable<List<SearchResult>>
    fun searchByKind(kind: Int, query: String, channelId: String?): Observable<List<SearchResult>>
}
