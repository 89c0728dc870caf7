package unnamed

import com.elrelix.chat_implementation.models.e2ee.GroupSession
import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest

/**
 * Maps each device id to a stream from createSessionIfNeeded for the local group session in this
 * conversation.
 */
class GroupSessionCreator(private val context: GroupSessionSender, private val localGroupSession: GroupSession) : MapFunction<DeviceId, RxStream<InsertMailRequest>> {

    override fun apply(deviceId: DeviceId): RxStream<InsertMailRequest> {
        return context.store.createSessionIfNeeded(localGroupSession, deviceId, context.request.conversationId)
    }
}
