package unnamed

/** The call is not active yet; the call screen offers to try again. */
class CallRetryEvent
