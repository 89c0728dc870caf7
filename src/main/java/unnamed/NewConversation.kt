/*
 * JSON-mapped holder for a conversation id, which is empty by default.
 */
package unnamed

data class NewConversation(
    @JsonName("conversationId")
    var conversationId: String = ""
)
