package unnamed

/** The selectable member list of a room's waiting participants. */
typealias ParticipantAdapter = MemberListAdapter
