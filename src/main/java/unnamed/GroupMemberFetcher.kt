/*
 * Maps an incoming string, which it ignores, to a server request for the identifier of the
 * message's sender. It logs that the sender was not found in cache first. It throws if the message
 * has no chatUser.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Attempts to fetch group member
 */
class GroupMemberFetcher(private val message: Message) :
    Function<String, Observable<retrofit2.Response<ChatUserHolder>>> {
    override fun apply(it: String): Observable<retrofit2.Response<ChatUserHolder>> {
        Logger2.info(
            "GroupChatRepository",
            "Message sender with id ${message.chatUser!!.objectId} not found in cache, requesting from server."
        )
        // The request uses the sender's object type id and object id taken from the message.
        return ServiceFactory.getApiService()
            .getObjectIdentifier(
                message.chatUser!!.objectTypeId,
                message.chatUser!!.objectId
            )
    }
}
