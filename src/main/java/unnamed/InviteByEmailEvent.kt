package unnamed

/** Asks the call screen for its invite-by-e-mail dialog (posted from the call options). */
class InviteByEmailEvent
