package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Ignores the incoming string and fetches the profile with a 60 second service timeout, passing
 * the delay seconds through.
 */
class DelayedLookupFunction<T, R>(private val delaySeconds: Int) : Function<String, Observable<ProfileResponse>> {
    override fun apply(it: String): Observable<ProfileResponse> =
        ServiceFactory.newV20Service(60).getProfile(delaySeconds)
}
