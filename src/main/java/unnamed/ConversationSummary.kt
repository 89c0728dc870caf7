/*
 * Holds a conversation id with its unread count, and the no-argument constructor keeps the empty
 * id and zero count.
 */
package unnamed

class ConversationSummary {
    var conversationId: String = ""
    var unreadMessagesCount: Int = 0

    constructor(mConversationId: String, unreadMessagesCount: Int) {
        this.conversationId = mConversationId
        this.unreadMessagesCount = unreadMessagesCount
    }

    constructor() {
    }
}
