/*
 * Ignores its string input and returns the search Single from v11Service for the stored request;
 * it throws if v11Service is null.
 */
package unnamed

import unnamed.Single
import io.reactivex.functions.Function

class SearchFunction(private val request: RequestParams) :
    Function<String, Single<Event2>> {
    override fun apply(it: String): Single<Event2> {
        return v11Service!!.search(
            request
        )
    }
}
