/*
 * Response model whose "conversation" JSON field fills conversationDetails, which stays null when
 * that field is absent.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.ConversationDetails

class ConversationDetailsWrapper {
    @SerializedName("conversation")
    var conversationDetails: ConversationDetails? = null
}
