package unnamed

/** The user cancelled the call they started. */
class CancelCallEvent
