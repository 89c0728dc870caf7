package unnamed

/** A transfer to or from a Hello failed; the call screen shows its controls again. */
class TransferFailedUiEvent
