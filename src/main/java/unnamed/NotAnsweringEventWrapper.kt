package unnamed

/** A participant is not answering. */
class NotAnsweringEventWrapper(val notAnswering: ParticipantCallInfo)
