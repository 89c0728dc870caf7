/*
 * A mapping step that ignores its incoming string and starts the API call inserting the group mail
 * request captured at construction.
 */
package unnamed

import io.reactivex.Flowable
import retrofit2.Response
import okhttp3.ResponseBody
import io.reactivex.functions.Function

class GroupMailInsertMapper(
    @JvmField val source: MultipleGroupDeviceInsertMailRequest
) : Function<String, Flowable<Response<ResponseBody>>> {

    override fun apply(it: String): Flowable<Response<ResponseBody>> {

        return ServiceFactory.getApiService().insertGroupMail(source)
    }
}
