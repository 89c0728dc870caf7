/*
 * Whatever string arrives, returns the profile-update Flowable for the request given at
 * construction, from a service created with argument 60.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

class DeviceTokenMapper(private val request: ProfileUpdateRequest) : Function<String, Flowable<ChangeNameResponse>> {
    override fun apply(t: String): Flowable<ChangeNameResponse> {
        return ServiceFactory.newV11Service(60).updateProfileInfo(request)
    }

}
