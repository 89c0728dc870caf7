package unnamed

/** A call transfer finished. */
class TransferDoneEvent
