package unnamed

/**
 * Posted when the camera is toggled during a call active in this client, with the camera's new state;
 * CallManager handles it as an AudioToggleEvent and turns the call's own video on or off with it.
 */
typealias MicMuteEvent = AudioToggleEvent
