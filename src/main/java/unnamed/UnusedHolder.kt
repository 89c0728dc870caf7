package unnamed

/** A call transfer is running: the call screen hides its controls meanwhile. */
typealias UnusedHolder = TransferInProgressEvent
