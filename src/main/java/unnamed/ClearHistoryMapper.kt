/*
 * A reactive mapping step that turns a fetched device list into one multi-device request carrying
 * a clear-history payload for the presenter's current conversation.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.ClearHistoryRequest
import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.response.Device
import io.reactivex.functions.Function

class ClearHistoryMapper(@JvmField val repository: ConversationPresenter) : Function<ArrayList<Device>, MultipleDeviceInsertMailRequest> {
    override fun apply(it: ArrayList<Device>): MultipleDeviceInsertMailRequest {
        // The non-null assertion throws when no conversation id is set, which fails the stream.
        return repository.buildMultipleDeviceRequest(it, ClearHistoryRequest(repository.getConversationId()!!))
    }
}
