package unnamed

/** A call transfer finished: the call screen shows its controls again, on hold while the call is elsewhere. */
typealias EmptyPlaceholder = TransferDoneEvent
