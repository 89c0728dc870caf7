/*
 * Mutable pair of a conversation id and an optional message event.
 */
package unnamed

class ConversationEventHolder {

  var event: MessageModel? = null

  var conversationId = ""
}
