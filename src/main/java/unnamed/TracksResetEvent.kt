package unnamed

/** Stop all tracks and post the local tracks again. */
class TracksResetEvent
