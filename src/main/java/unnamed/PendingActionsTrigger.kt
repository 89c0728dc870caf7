package unnamed

/** The call screen is ready; CallManager runs its queued actions. */
class PendingActionsTrigger
