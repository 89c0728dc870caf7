package unnamed;

/** Posted whenever the signalling socket connects (true) or drops (false). */
public class ConnectionStateEvent {
    private final boolean connected;

    public ConnectionStateEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
