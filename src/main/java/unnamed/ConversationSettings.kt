/*
 * Mutable pin flag for one conversation, keyed by its id.
 */
package unnamed

class ConversationSettings {

    var isPinned: Boolean = false
    var conversationId: String = ""

}
