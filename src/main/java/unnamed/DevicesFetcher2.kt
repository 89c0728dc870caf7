/*
 * An RxJava function that ignores its input string and asks the API service for the devices owned
 * by the logged-in user, returning the raw Retrofit response stream.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.DevicesResponse
import io.reactivex.functions.Function
import retrofit2.Response
import io.reactivex.Observable

object DevicesFetcher2 : Function<String, Observable<Response<DevicesResponse>>> {

    override fun apply(it: String): Observable<Response<DevicesResponse>> {
        return ServiceFactory.getApiService().getDevicesByOwner(
            0,
            SessionPreferences.getLoggedUserId().toString(),
            false
        )
    }
}
