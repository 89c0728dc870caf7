package unnamed

/** Call this participant again. */
class ParticipantRequestEvent(val participantId: String)
