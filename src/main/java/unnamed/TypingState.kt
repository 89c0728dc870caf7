package unnamed

/** Whether this user is typing in the open chat: a typing notice goes out once per burst of typing. */
enum class TypingState {
    isTyping,
    isNotTyping
}
