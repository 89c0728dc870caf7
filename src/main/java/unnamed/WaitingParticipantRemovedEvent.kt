package unnamed

/** A participant left the waiting room before being let in. */
class WaitingParticipantRemovedEvent(val waitingParticipantModel: ConferenceWaitingData)
