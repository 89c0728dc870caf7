package unnamed;

/**
 * Task that passes itself to its handler when executed.
 */
public final class DispatchTask2 extends EventPayload {
    public final DispatchTaskHandler eventListener;

    public DispatchTask2(DispatchTaskHandler eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public final void execute() {
        eventListener.handle(this);
    }
}
