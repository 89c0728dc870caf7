package unnamed

/** Posted when a call is torn down, before the views are removed. */
class CallResetEvent
