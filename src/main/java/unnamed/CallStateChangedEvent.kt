package unnamed

/** Someone started waiting to join; the call screen shows the waiting count again. */
typealias CallStateChangedEvent = NewWaitingParticipantEvent
