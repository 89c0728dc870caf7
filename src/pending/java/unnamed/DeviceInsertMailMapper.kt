/*
 * Maps each device insert-mail request to the observable returned by sendDeviceInsertMail on the
 * presenter's recent repository. A stream of requests thus becomes a stream of API responses.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class DeviceInsertMailMapper (private val presenter: RecentPresenter) : Function<MultipleDeviceInsertMailRequest, Observable<ApiResponse<ResponseBody>>> {

    override fun apply(multipleDeviceInsertMailRequest: MultipleDeviceInsertMailRequest): Observable<ApiResponse<ResponseBody>> {
        return presenter.recentRepository.sendDeviceInsertMail(multipleDeviceInsertMailRequest)
    }
}
