package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.ClearHistoryRequest
import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.response.Device

/**
 * Builds one clear-history request addressed to every given device of the conversation.
 */
class ClearHistoryMapper<T, R>(@JvmField val repository: ConversationPresenter) : sXb<ArrayList<Device>, MultipleDeviceInsertMailRequest> {
    override fun apply(it: ArrayList<Device>): MultipleDeviceInsertMailRequest {
        // Throws when the presenter has no conversation id.
        return ConversationPresenter.buildMultipleDeviceRequestFor(repository, it, ClearHistoryRequest(repository.getConversationId()!!))
    }
}
