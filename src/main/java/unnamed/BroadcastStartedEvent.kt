package unnamed

/** A live broadcast started; CallManager answers with the broadcast tracks. */
class BroadcastStartedEvent
