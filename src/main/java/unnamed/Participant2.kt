package unnamed

/** A call participant is the UserModel held in CallModel.participants. */
typealias Participant2 = UserModel
