/*
 * Runnable that, when run, looks up the target's delegate through ToggleHost.getDelegate and
 * applies the stored enabled flag to it, at run time rather than construction.
 */
package unnamed;

public class BooleanSetterTask implements Runnable {

    public final ToggleHost target;
    public final boolean enabled;

    public BooleanSetterTask(ToggleHost target, boolean enabled) {
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        ToggleHost.getDelegate(this.target).setEnabled(this.enabled);
    }

}
