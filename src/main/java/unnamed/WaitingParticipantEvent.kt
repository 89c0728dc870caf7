package unnamed

/** A waiting participant left the waiting room (the lock room dialog's name for it). */
typealias WaitingParticipantEvent = WaitingParticipantRemovedEvent
