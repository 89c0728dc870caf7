package unnamed

/** Remove the minimized call view. */
class HideOverlayEvent
