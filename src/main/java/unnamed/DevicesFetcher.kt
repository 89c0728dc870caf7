/*
 * Rx mapping step that ignores its input string and requests from the API the devices owned by the
 * logged-in user, passing that user id as text.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.DevicesResponse
import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response as ApiResponse

object DevicesFetcher : Function<String, Observable<ApiResponse<DevicesResponse>>> {

    override fun apply(t: String): Observable<ApiResponse<DevicesResponse>> {
        // the third parameter keeps its default value
        return ServiceFactory.getApiService().getDevicesByOwner(
                0, SessionPreferences.getLoggedUserId().toString())
    }
}
