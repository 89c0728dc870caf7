package unnamed

/** Someone stopped waiting to join; the call screen shows the waiting count again. */
typealias OnlyCallModelEvent = WaitingParticipantRemovedEvent
