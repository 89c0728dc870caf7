/*
 * Runnable that calls the static ScrollSelectView.refresh on the stored view each time it runs.
 */
package unnamed;

public class TargetRunnable implements Runnable {
    public final ScrollSelectView target;

    public TargetRunnable(ScrollSelectView view) {
        target = view;
    }

    @Override
    public void run() {
        ScrollSelectView.refresh(target);
    }
}
