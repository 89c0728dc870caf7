package unnamed;

/**
 * Posted on the event bus for each message the remote sends a HELLO over the network.
 */
public class QueueEvent {

    private final BleMessage message;

    public QueueEvent(BleMessage message) {
        this.message = message;
    }

    public BleMessage getMessage() {
        return message;
    }
}
