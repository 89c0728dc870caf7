package unnamed

/** Join the meeting room of a link as the signed-in user; CallManager answers it as a JoinGroupFromLinkEvent. */
typealias ConferenceRoomEvent = JoinGroupFromLinkEvent
