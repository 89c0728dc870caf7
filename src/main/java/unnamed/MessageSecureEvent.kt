package unnamed

/** Send this message again, end-to-end encrypted, to the user or to these group members. */
class MessageSecureEvent(val messageId: String, val toSecureUserId: Int, val toSecureUsersIds: List<SimpleObject>)
