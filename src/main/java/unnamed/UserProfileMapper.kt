/*
 * Ignores its string input and sends the stored request to changePassword on the service from
 * getV20Service.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

class UserProfileMapper(private val model: UserProfileRequest) : Function<String, Flowable<Response<ResponseBody>>> {

    override fun apply(it: String): Flowable<Response<ResponseBody>> =
        ServiceFactory.getV20Service().changePassword(model)
}
