package unnamed;

/** Posted when a HELLO device's stored model changed; tells whether it was just added. */
public class HelloUpdatedEvent {
    private final HelloModel2 model;
    private final boolean addedForTheFirstTime;

    public HelloUpdatedEvent(HelloModel2 model, boolean addedForTheFirstTime) {
        this.model = model;
        this.addedForTheFirstTime = addedForTheFirstTime;
    }

    public HelloModel2 getModel() {
        return model;
    }

    public boolean wasAddedForTheFirstTime() {
        return addedForTheFirstTime;
    }
}
