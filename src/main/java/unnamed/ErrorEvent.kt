package unnamed

/** An error to show to the user. */
class ErrorEvent(val exception: Throwable)
