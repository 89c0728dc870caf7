package unnamed

/** A waiting participant was accepted or declined; the call screen shows the waiting count again. */
typealias CallModelChangedEvent = ParticipantAcceptedDeclinedEvent
