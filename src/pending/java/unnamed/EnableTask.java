/*
 * When run, sets the target obtained from the owner to the enabled flag captured at construction.
 */
package unnamed;

public class EnableTask implements Runnable {
    public final Toggleable owner;
    public final boolean enable;

    public EnableTask(Toggleable owner, boolean enable) {
        this.owner = owner;
        this.enable = enable;
    }

    @Override
    public void run() {
        Toggleable.getTarget(this.owner).setEnabled(this.enable);
    }
}
