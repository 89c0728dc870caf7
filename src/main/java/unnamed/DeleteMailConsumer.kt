/*
 * Applies a delete request to the local Realm store: a delete-for-everyone request marks the
 * message deleted, and any other request deletes it from its conversation.
 */
package unnamed
import io.reactivex.functions.Consumer

import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest

internal object DeleteMailConsumer : Consumer<DeleteMailRequest> {

    override fun accept(deleteMailRequest: DeleteMailRequest) {
        if(deleteMailRequest.deleteForEveryOne){
            ChatRealmRepository.markMessageDeleted(deleteMailRequest.messageId,deleteMailRequest.conversationId)
        }else {
            ChatRealmRepository.deleteMessage(deleteMailRequest.messageId, deleteMailRequest.conversationId)

        }
    }

}
