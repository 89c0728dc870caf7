/*
 * Rx mapping step that ignores its input string and requests the conversation with the stored id
 * from the v20 service.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

class ConversationFetchByIdFunction(val conversationId: String) :
        Function<String, Flowable<RoomInfoResponse>> {

    override fun apply(it: String): Flowable<RoomInfoResponse> {
        return ServiceFactory.getV20Service().getConversationById(conversationId)
    }
}
