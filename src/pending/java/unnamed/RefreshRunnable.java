/*
 * Runnable that calls update on the stored Updater every time it is run.
 */
package unnamed;

public class RefreshRunnable implements Runnable {
    public final Updater updater;

    public RefreshRunnable(Updater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.update();
    }
}
