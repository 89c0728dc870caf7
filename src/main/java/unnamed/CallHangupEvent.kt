package unnamed

/** The user ended the call from the call screen; CallManager ends it on a CancelCallEvent. */
typealias CallHangupEvent = CancelCallEvent
