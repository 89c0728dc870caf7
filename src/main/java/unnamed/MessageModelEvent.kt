package unnamed

/** A message to store. */
class MessageModelEvent(val messageModel: ConversationMessage)
