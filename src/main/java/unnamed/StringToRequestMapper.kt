/*
 * Ignores the incoming string and returns the insertMail API call for the request captured at
 * construction. Every emission therefore sends the same request.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

class StringToRequestMapper(private val repository: MultipleGroupDeviceInsertMailRequest) : Function<String, Observable<Response<ResponseBody>>>{
    override fun apply(it: String) : Observable<Response<ResponseBody>> {
        return ServiceFactory.getApiService().insertMail(repository)
    }
}
