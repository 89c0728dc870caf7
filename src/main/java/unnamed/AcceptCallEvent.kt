package unnamed

/** The user accepted the ringing call. */
class AcceptCallEvent
