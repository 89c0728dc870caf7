package unnamed;

/**
 * Component that records whether {@link #initialize()} has run.
 */
public abstract class InitializableComponent extends BaseComponent {

    public boolean initialized;


    public InitializableComponent(TaskListener listener) {
        super(listener);
    }


    public final void initialize() {
        onInitialize();

        initialized = true;
    }

    public final void ensureInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final boolean isInitialized() {
        return initialized;
    }


    /**
     * Called by {@link #initialize()} before the component is marked as initialized.
     */
    public abstract void onInitialize();
}
