package unnamed

/** Posted when a call has been reset; the call screens close on it. */
class CallEndedEvent
