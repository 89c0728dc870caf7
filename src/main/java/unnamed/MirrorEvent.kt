package unnamed

/** The user switched the local camera; CallManager switches it on a SwitchCameraEvent. */
typealias MirrorEvent = SwitchCameraEvent
