package unnamed

import com.elrelix.chat_implementation.models.messages.Message

/**
 * A message to send: a quick reply written on the incoming call screen, a message written in a
 * group chat, or one whose attachment is uploaded.
 */
class MessageSentEvent(val message: Message)
