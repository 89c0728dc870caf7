package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

object RestServiceMapper : Function<String, Flowable<Pair<ContactRequestsResponse, ContactRequestCountResponse>>> {

    /**
     * The incoming string is ignored; every emission loads the first three requests and the
     * pending count.
     */
    override fun apply(t: String): Flowable<Pair<ContactRequestsResponse, ContactRequestCountResponse>> {
       return  ServiceFactory.getV20Service().getContactRequests("1", "3")
           .zipWith(ServiceFactory.getV20Service().getContactRequestCount(),
               BiFunction<ContactRequestsResponse, ContactRequestCountResponse, Pair<ContactRequestsResponse, ContactRequestCountResponse>> { page, count -> Pair(page, count) })
    }
}
