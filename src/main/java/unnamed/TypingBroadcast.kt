package unnamed

/** Tells the conversation that this user is (or stopped) typing. */
class TypingBroadcast(val typingModel: TypingMessage)
