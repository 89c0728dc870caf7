package unnamed

/** The moment the call started, in milliseconds. */
class CallStartTimeEvent(val time: Long)
