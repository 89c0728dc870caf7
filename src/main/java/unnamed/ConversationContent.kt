/*
 * Mutable holder that pairs a conversation id with its list of SimpleObject items. Both start
 * empty.
 */
package unnamed

class ConversationContent {
    var conversationId: String = ""
    var objects: ArrayList<SimpleObject> = arrayListOf()

}
