/*
 * Carries the ids of a message to delete and whether to delete it for everyone; the empty
 * constructor leaves both ids empty and the flag false.
 */
package unnamed

class DeleteMessageRequest {
    var messageId: String = ""
    var conversationId: String = ""
    var deleteForEveryone: Boolean = false

    constructor()

    constructor(mMessageId: String, mConversationId: String, deleteForEveryone: Boolean) {
        this.messageId = mMessageId
        this.deleteForEveryone = deleteForEveryone
        this.conversationId = mConversationId
    }
}
