/*
 * Maps any incoming string to a request for the logged-in user's devices; the string itself is
 * ignored, and the first query argument is always 0.
 */
package unnamed

import retrofit2.Response as ApiResponse3

import com.elrelix.chat_implementation.models.e2ee.response.DevicesResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

object DevicesRequestMapper: Function<String, Observable<ApiResponse3<DevicesResponse>>> {
    override fun apply(t: String): Observable<ApiResponse3<DevicesResponse>> {

        return ServiceFactory.getApiService().getDevicesByOwner(
            0,
            SessionPreferences.getLoggedUserId().toString()
        )
    }
}
