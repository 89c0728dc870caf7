/*
 * Maps each query string, with surrounding whitespace trimmed, to the user search of
 * AddMemberInCallView.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

class ConversationSearchMapper(private val repository: AddMemberInCallView) : Function<String, Observable<List<SearchResult>>>{
    override fun apply(t: String): Observable<List<SearchResult>> {
        return repository.searchUsers(t.trim())
    }
}
