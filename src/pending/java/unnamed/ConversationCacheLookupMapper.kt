package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

class ConversationCacheLookupMapper(private val request: CacheRequest) :
    Function<String, Observable<Event2>> {

    /**
     * The incoming string is ignored; each call issues a new lookup with the same request.
     */
    override fun apply(it: String): Observable<Event2> {
        return ServiceFactory.getV11Service()
            .lookupConversation(request)
    }

}
