/*
 * Runnable that, when run, passes the stored message's payload to the owner's target through
 * EventDispatcher.dispatch.
 */
package unnamed;

public class DispatchTask implements Runnable {
    public final DispatchOwner owner;
    public final EventMessage request;

    public DispatchTask(DispatchOwner owner, EventMessage request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        EventDispatcher.dispatch(owner.target, this.request.payload());
    }
}
