package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Builds the search request from [query] and [suffix]; the emitted value itself is not used.
 */
class UserSearchMapper(private val query: String, private val suffix: String) : Function<String, Observable<ApiResponse3<ResponseBody>>> {
    override fun apply(it: String): Observable<ApiResponse3<ResponseBody>> {
        // The emitted string is ignored; query matches of StringSearch are replaced with "+"
        // before the suffix is appended.
        return ServiceFactory.getV20Service().search(StringSearch.replace(query, "+") + suffix)
    }
}
