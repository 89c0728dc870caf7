package unnamed

/** A forwarded message is a message for the chat service to send, as any other. */
typealias ForwardedMessageEvent = MessageSentEvent
