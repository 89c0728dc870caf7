package unnamed

/** Camera and microphone toggles while the call runs on HELLO; CallManager applies them there as a CallMediaState. */
typealias AudioState = CallMediaState
