package unnamed

/** The call screen was opened. */
class CallScreenOpenedEvent
