/*
 * An RxJava Function, shaped for flatMap, that maps each MultipleDeviceInsertMailRequest to the
 * Observable HTTP response returned by the presenter's insertMailRequest.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest
import retrofit2.Response
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody

class DeviceMailInsertMapper(private val presenter: ConversationPresenter) :
        Function<MultipleDeviceInsertMailRequest, Observable<Response<ResponseBody>>> {

    override fun apply(t: MultipleDeviceInsertMailRequest): Observable<Response<ResponseBody>> =
            presenter.insertMailRequest(t)
}
