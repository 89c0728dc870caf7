package unnamed

/** The user declined the ringing call. */
class DeclineCallEvent
