package unnamed;

/**
 * State of one member in a call. The int canonical form is what UserModel.state, CallModel and
 * the signalling payloads carry.
 */
public enum MemberState {
    Connecting(1),
    Contacting(2),
    Connected(3),
    Declined(4),
    Busy(5),
    Offline(6),
    NotAnswering(7),
    LeftCall(8);

    private final int value;

    MemberState(int value) {
        this.value = value;
    }

    public int canonicalForm() {
        return value;
    }

    /** Unknown values are read as Connecting, the state a newly called member starts in. */
    public static MemberState fromCanonicalForm(int value) {
        for (MemberState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return Connecting;
    }
}
