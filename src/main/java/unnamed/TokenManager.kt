package unnamed

/** The session token source; the same object as MessengerTokenManager. */
typealias TokenManager = MessengerTokenManager
