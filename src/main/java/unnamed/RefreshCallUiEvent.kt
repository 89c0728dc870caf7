package unnamed

/** Asks the call screen to redraw after the call became a group call. */
class RefreshCallUiEvent
