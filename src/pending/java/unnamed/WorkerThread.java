/*
 * Thread whose run hands its owner to xE.a.
 */
package unnamed;

public class WorkerThread extends Thread {
    public final xE owner;

    public WorkerThread(xE owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the new thread once start is called.
        xE.a(owner);
    }
}
