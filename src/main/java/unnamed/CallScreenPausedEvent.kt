package unnamed

/** The call screen went to the background during a call. */
class CallScreenPausedEvent
