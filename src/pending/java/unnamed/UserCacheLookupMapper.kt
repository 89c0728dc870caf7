package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

class UserCacheLookupMapper(private val request: RequestParams) :
    Function<String, Observable<Event2>> {

    /**
     * The incoming string is ignored; each call issues a new user search with the same request.
     */
    override fun apply(it: String): Observable<Event2> {
        return ServiceFactory.getV11Service()
            .searchUsers(request)
    }

}
