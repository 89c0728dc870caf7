package unnamed

/** Posted when the user declines the ringing call; CallManager answers it as a DeclineCallEvent. */
typealias PlaceholderStub = DeclineCallEvent
