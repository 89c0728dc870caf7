package unnamed

/** A called member is busy. */
class MemberBusyEvent(val participantId: String)
