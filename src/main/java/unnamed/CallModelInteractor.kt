package unnamed

/** The call-state holder (getInstance, areWeInCall, callModel ...) is CallManager2. */
typealias CallModelInteractor = CallManager2
