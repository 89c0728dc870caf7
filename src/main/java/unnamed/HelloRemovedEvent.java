package unnamed;

/** Posted when the server removed a HELLO device from this account. */
public class HelloRemovedEvent extends HelloListChangedEvent {
    private final int helloDeviceId;

    public HelloRemovedEvent(int helloDeviceId) {
        this.helloDeviceId = helloDeviceId;
    }

    public int getHelloDeviceId() {
        return helloDeviceId;
    }
}
