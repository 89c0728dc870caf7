package unnamed

/** The call screen's room dialog (the people button) is the lock dialog: the room's lock and who waits to join it. */
typealias ConversationRoomDialog = LockRoomDialog
