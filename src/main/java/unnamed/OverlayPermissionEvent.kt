package unnamed

/** The overlay permission may have been granted; show the minimized call view. */
class OverlayPermissionEvent
