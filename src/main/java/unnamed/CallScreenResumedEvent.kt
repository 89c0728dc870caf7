package unnamed

/** The call screen came to the foreground; CallManager removes the minimized call view (HideOverlayEvent). */
typealias CallScreenResumedEvent = HideOverlayEvent
