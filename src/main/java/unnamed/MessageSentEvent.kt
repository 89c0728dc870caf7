package unnamed

import com.elrelix.chat_implementation.models.messages.Message

/** A quick reply written on the incoming call screen. */
class MessageSentEvent(val message: Message)
