/*
 * Turns each emitted string into an insertMail call for the mail request given at construction;
 * the string itself is not read.
 */
package unnamed
import okhttp3.ResponseBody
import retrofit2.Response as ApiResponse3

import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest
import io.reactivex.Observable
import io.reactivex.functions.Function

class PhoneNumberRequestMapper(private val request: MultipleDeviceInsertMailRequest) : Function<String, Observable<ApiResponse3<ResponseBody>>> {
    override fun apply(it: String): Observable<ApiResponse3<ResponseBody>> {
        return ServiceFactory.getApiService().insertMail(request)
    }
}
