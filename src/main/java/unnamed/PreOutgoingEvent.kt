package unnamed

/** Posted just before an accepted call opens the call screen. */
class PreOutgoingEvent
