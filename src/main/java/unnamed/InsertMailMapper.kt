/*
 * RxJava mapper that ignores its input string and sends the insert-mail request given at
 * construction through insertDeviceMails.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest
import retrofit2.Response
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody

class InsertMailMapper(val request: MultipleDeviceInsertMailRequest) : Function<String, Observable<Response<ResponseBody>>> {
    override fun apply(t: String): Observable<Response<ResponseBody>> {
        return ServiceFactory.getApiService().insertDeviceMails(request)
    }
}
