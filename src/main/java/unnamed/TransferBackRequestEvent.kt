package unnamed

/** A transfer failed; [onTransferBack] takes the call back with the given timestamp. */
class TransferBackRequestEvent(val onTransferBack: (Long) -> Unit)
