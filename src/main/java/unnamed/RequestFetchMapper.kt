/*
 * Rx step that ignores the incoming token, sends the held group mail insert request and emits the
 * raw response.
 */
package unnamed

import retrofit2.Response
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody

class RequestFetchMapper(private val request: MultipleGroupDeviceInsertMailRequest) :
    Function<String, Observable<Response<ResponseBody>>> {

    override fun apply(token: String): Observable<Response<ResponseBody>> {
        return ServiceFactory.getApiService().insertGroupMails(request)
    }
}
