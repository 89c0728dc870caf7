package unnamed

/** The local video track has ended; a new one is needed. */
class LocalVideoEndedEvent
