package unnamed

/** A waiting participant was let in or declined. */
class ParticipantAcceptedDeclinedEvent(val participantAcceptedDeclined: ConferenceState2)
