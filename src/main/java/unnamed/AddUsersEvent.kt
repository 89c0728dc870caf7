package unnamed

/** The users already in the call, offered when adding people to it. */
class AddUsersEvent(val users: ArrayList<SearchItem>)
