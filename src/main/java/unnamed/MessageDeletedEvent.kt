package unnamed

/** A message whose attachment is gone from the server. */
class MessageDeletedEvent(val messageId: String)
