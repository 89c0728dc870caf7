/*
 * Maps each incoming string to a business card request on the V20 service, always using the key
 * given at construction.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

class FetchByIdMapper(val key: Int) : Function<String, Flowable<BusinessCardResponse>> {
    override fun apply(id: String): Flowable<BusinessCardResponse> {
        return ServiceFactory.getV20Service().getBusinessCard(key)
    }
}
