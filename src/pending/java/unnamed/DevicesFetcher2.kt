package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.DevicesResponse
import unnamed.Single
import io.reactivex.functions.Function

/**
 * Ignores its input string and always requests the device list of the logged-in user, so it can be
 * chained after any upstream value.
 */
object DevicesFetcher2 : Function<String, Single<ApiResponse<DevicesResponse>>> {

    override fun apply(it: String): Single<ApiResponse<DevicesResponse>> {
        return ConversationService.getDevicesByOwner(
            RestAPIFactory.getApiService(),
            0,
            SessionPreferences.getLoggedUserId().toString(),
            false
        )
    }
}
