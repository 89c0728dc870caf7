/*
 * Mutable holder that pairs a conversation's name with its id; both start as empty strings.
 */
package unnamed

class ConversationInfo {

    var name = ""
    var conversationId = ""

}
