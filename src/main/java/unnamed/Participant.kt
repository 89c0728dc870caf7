package unnamed

/** A conference participant (waiting or in the room) is the UserModel the call screens list. */
typealias Participant = UserModel
