/*
 * Ignores its String input and fetches SIP access info for the current profile user, passed as a
 * USER object type.
 */
package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Function
import retrofit2.Response

object CurrentUserFetcher : Function<String, Flowable<Response<PhoneAccessInfo>>> {

    override fun apply(it: String): Flowable<Response<PhoneAccessInfo>> {
        // BUFFER keeps every emission until the subscriber requests it.
        return ServiceFactory.getApiService().getSipInfo(
                ChatApplication.getInstance().profileUserId,
                ObjectType.USER.objectType
        ).toFlowable(BackpressureStrategy.BUFFER)
    }

}
