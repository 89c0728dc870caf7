package unnamed;

/**
 * A long press on a device row asks for its deletion; the Hello tab answers with a confirmation.
 */
public class HelloDeleteRequestEvent {
    private final HelloModel2 helloModel;

    public HelloDeleteRequestEvent(HelloModel2 helloModel) {
        this.helloModel = helloModel;
    }

    public HelloModel2 getHelloModel() {
        return helloModel;
    }
}
