package unnamed

/** The call screen went to the background during a call; CallManager shows the minimized call view (OverlayPermissionEvent). */
typealias CallScreenPausedEvent = OverlayPermissionEvent
