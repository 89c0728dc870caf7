package unnamed

/**
 * Status of a participant
 */
class ParticipantStatus(val participantId: String, val status: Int)
