package unnamed;

/**
 * The handler with no precondition.
 */
public class DefaultCallHandler implements AudioCallHandler {
    @Override
    public boolean canProceed() {
        return true;
    }
}
