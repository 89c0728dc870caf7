package unnamed

/** The new state of one call member, found by participant id. */
class MemberStateModel(val participantId: String, val state: MemberState) {

    /** Takes the state in its canonical int form, as the signalling events carry it. */
    constructor(participantId: String, state: Int) : this(participantId, MemberState.fromCanonicalForm(state))
}
