/*
 * Ignores its input and requests clearing conversation history for this device's E2EE id.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.FetchMailResponse

object FetchMailMapper : sXb<String, FWb<xlc<FetchMailResponse?>?>> {

    override fun apply(it: String): FWb<xlc<FetchMailResponse?>?> =
        ServiceFactory.apiService.clearConversationHistory(getE2eeDeviceId())
}
