package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * The incoming string is ignored; every emission sends the same request given at construction.
 */
class StringToRequestMapper(private val repository: MultipleGroupDeviceInsertMailRequest) : Function<String, Observable<ApiResponse<ResponseBody>>>{
    override fun apply(it: String) : Observable<ApiResponse<ResponseBody>> {
        return ServiceFactory.getApiService().insertMail(repository)
    }
}
