package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Function
import retrofit2.Response

class PagedSearchMapper(
    private val pageSize: Int
) : Function<String, Flowable<Response<ConversationDetailsWrapper>>> {

    /**
     * Ignores its input token and looks the conversation up by conversation type 0 and object
     * type 0 for the object id it was built with. The service answers with an Observable; it is
     * turned into the Flowable the token chain flat-maps into.
     */
    override fun apply(it: String): Flowable<Response<ConversationDetailsWrapper>> =
        ServiceFactory.apiService.getConversationDetails(
            0,
            0,
            pageSize
        ).toFlowable(BackpressureStrategy.BUFFER)
}
