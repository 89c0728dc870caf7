/*
 * Maps each device id to the sender store's createSessionIfNeeded call for the held group session
 * and the request's conversation id. That call yields a Flowable of InsertMailRequest values.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.GroupSession
import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest
import io.reactivex.Flowable
import io.reactivex.functions.Function

class GroupSessionCreator(private val context: GroupSessionSender, private val localGroupSession: GroupSession) : Function<DeviceId, Flowable<InsertMailRequest>> {

    override fun apply(deviceId: DeviceId): Flowable<InsertMailRequest> {
        return context.store.createSessionIfNeeded(localGroupSession, deviceId, context.request.conversationId)
    }
}
