package unnamed

/** The participants now in the call. */
class MemberList(val members: List<Participant2>)
