package unnamed

/** Chat idle notice; the call screen ignores it. */
class IdleEvent
