package unnamed

/** A call transfer was requested and is running. */
class TransferInProgressEvent
