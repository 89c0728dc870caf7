package unnamed

/**
 * Asks the remote control screen to refresh its connection title.
 */
class RefreshEvent
