package unnamed

/** Posted after a call ends for a user who is not a Solaborate user. */
class NonSolaborateUserEvent
