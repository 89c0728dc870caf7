package unnamed

/** Posted when the user accepts the incoming call; CallManager answers it as an AcceptCallEvent. */
typealias EmptyHolder4 = AcceptCallEvent
