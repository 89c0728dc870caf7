package unnamed;

import java.util.List;

/**
 * Carries the new Hello device list after a change made inside the app.
 */
public class HelloUpdatedInternallyEvent {
    private final List<HelloModel2> helloDevices;

    public HelloUpdatedInternallyEvent(List<HelloModel2> helloDevices) {
        this.helloDevices = helloDevices;
    }

    public List<HelloModel2> getHelloDevices() {
        return helloDevices;
    }
}
