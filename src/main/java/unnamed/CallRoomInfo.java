package unnamed;

/**
 * Room of a direct-link call, kept as JSON by SessionPreferences.setCallRoomInfo.
 */
public class CallRoomInfo {
    public int userId;
}
