package unnamed

/** The users already in the call, offered when adding people to it: the same event that opens the add-members view. */
typealias AddUsersEvent = TagsListEvent
