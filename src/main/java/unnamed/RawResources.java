/*
 * Holds the res/raw ids of the call tones as static int constants; each value is the R.raw id of
 * the same name.
 */
package unnamed;

import com.jalviria.R;

/**
 * The call tones in res/raw.
 */
public final class RawResources {
    public static final int reconnecting = R.raw.reconnecting;
    public static final int owner_disconnected = R.raw.owner_disconnected;
    public static final int participant_left_the_call = R.raw.participant_left_the_call;
    public static final int participant_joined_the_call = R.raw.participant_joined_the_call;
    public static final int phone_ringing = R.raw.phone_ringing;
    public static final int call_ringing = R.raw.call_ringing;
    public static final int busy_signal = R.raw.busy_signal;

    /**
     * Private constructor: the class holds only constants and is not instantiated.
     */
    private RawResources() {
    }
}
