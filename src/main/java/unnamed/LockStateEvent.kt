package unnamed

/** The meeting room lock changed. */
class LockStateEvent
