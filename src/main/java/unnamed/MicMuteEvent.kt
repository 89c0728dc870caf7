package unnamed

/** Posted when the camera is toggled during a call active in this client; CallManager handles it as an AudioToggleEvent. */
typealias MicMuteEvent = AudioToggleEvent
