package unnamed

/** The call screen came to the foreground. */
class CallScreenResumedEvent
