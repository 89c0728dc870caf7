package unnamed

/**
 * Wraps a participant-left event.
 */
class ModelHolder3(val model: ParticipantLeftEvent)
