package unnamed

import com.elrelix.chat_implementation.models.conversation.ConversationDetails

class ConversationDetailsWrapper {
    /**
     * Maps the JSON field "conversation".
     */
    @Qwa("conversation")
    var conversationDetails: ConversationDetails? = null
}
