package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

class BlockedStateMapper(
    private val controller: ConversationPresenter,
    private val blocked: Boolean
) : Function<String, Observable<xlc<Ahc>>> {

    /**
     * The conversation id must be non-null or this throws. The same endpoint sets blocked or
     * unblocked according to the flag.
     */
    override fun apply(it: String): Observable<xlc<Ahc>> {
        return ServiceFactory.getApiService()
            .blockUsers(controller.getConversationId()!!, hashMapOf(PairFactory.of("isBlocked", blocked)))
    }

}
