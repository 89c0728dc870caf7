package unnamed

/** The participant (or e-mail tag) the remove confirmation names. */
class CallParticipant(val participantName: String)
