package unnamed

/** A participant joined the call. */
class ParticipantAddedEvent(val participant: UserModel)
