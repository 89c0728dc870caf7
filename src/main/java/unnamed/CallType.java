package unnamed;

/**
 * Media kind of a call. The int canonical form is what CallModel/CallState store and what the
 * signalling payloads carry.
 */
public enum CallType {
    Audio(1),
    Video(2),
    ScreenShare(3),
    SecurityCam(4);

    private final int value;

    CallType(int value) {
        this.value = value;
    }

    public int canonicalForm() {
        return value;
    }

    /** Unknown values are read as Video, the default type of a CallState. */
    public static CallType fromCanonicalForm(int value) {
        for (CallType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return Video;
    }

    /** Switches between audio and video; other types stay as they are. */
    public CallType toggle() {
        if (this == Audio) {
            return Video;
        }
        if (this == Video) {
            return Audio;
        }
        return this;
    }
}
