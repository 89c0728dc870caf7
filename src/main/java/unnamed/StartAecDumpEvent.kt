package unnamed

/** Start recording an echo-cancellation dump. */
class StartAecDumpEvent
