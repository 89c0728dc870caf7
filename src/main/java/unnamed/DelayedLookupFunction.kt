/*
 * Maps each string, which it ignores, to a getProfile request with delaySeconds on a newly made
 * V20 service.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

class DelayedLookupFunction(private val delaySeconds: Int) : Function<String, Flowable<ProfileResponse>> {
    override fun apply(it: String): Flowable<ProfileResponse> =
        ServiceFactory.newV20Service(60).getProfile(delaySeconds)
}
