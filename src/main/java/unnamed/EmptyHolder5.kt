package unnamed

/** The call moved to another device of this user: the call screen shows it on hold. */
typealias EmptyHolder5 = TransferredAwayEvent
