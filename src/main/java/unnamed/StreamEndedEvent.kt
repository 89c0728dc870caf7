package unnamed

/** The local stream ended; [isGSMCall] is true when a phone call took over. */
class StreamEndedEvent(val isGSMCall: Boolean)
