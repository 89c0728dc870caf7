package unnamed

/** The call moved to another device of this user. */
class TransferredAwayEvent
