package unnamed;

/** Payload of "client.userOnline" / "client.userOffline": the user whose presence changed. */
public class UserPresenceEvent {
    private int userId;

    public int getUserId() {
        return userId;
    }
}
