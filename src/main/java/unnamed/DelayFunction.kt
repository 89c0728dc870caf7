/*
 * Maps any string to a profile request by calling getProfile with the stored delaySeconds on a
 * service from newV20Service(60).
 */
package unnamed

import io.reactivex.functions.Function
import io.reactivex.Flowable

class DelayFunction<T, R>(private val delaySeconds: Int) : Function<String, Flowable<ProfileResponse>> {

    override fun apply(it: String): Flowable<ProfileResponse> =
            ServiceFactory.newV20Service(60).getProfile(delaySeconds)
}
