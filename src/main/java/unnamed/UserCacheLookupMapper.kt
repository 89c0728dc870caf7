/*
 * Mapping step that ignores its input string and sends the same stored request through the V11
 * service on every call.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.ResponseBody

class UserCacheLookupMapper(private val request: RequestParams) :
    Function<String, Flowable<ResponseBody>> {

    override fun apply(it: String): Flowable<ResponseBody> {
        return ServiceFactory.getV11Service()
            .send(request)
    }

}
