package unnamed

/** Stop recording the echo-cancellation dump. */
class StopAecDumpEvent
