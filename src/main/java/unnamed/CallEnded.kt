package unnamed

/** The call-ended notice CallManager posts; the incoming call screen closes on it. */
typealias CallEnded = CallEndedEvent
