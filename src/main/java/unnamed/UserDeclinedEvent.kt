package unnamed

/** A called member did not answer; CallEventConfig carries it. */
typealias UserDeclinedEvent = UserNotAnsweringEvent
