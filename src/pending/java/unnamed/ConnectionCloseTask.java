/*
 * Runnable that returns one connection to the owner's pool, closes the held resource, then tells
 * the manager's current listener the pool released it.
 */
package unnamed;

public class ConnectionCloseTask implements Runnable {
    public final ReleaseRequest    owner;
    public final ConnectionEntry    connection;
    public final q_b resource;

    public ConnectionCloseTask(ReleaseRequest owner, ConnectionEntry connection, q_b resource) {
        this.owner = owner;
        this.connection = connection;
        this.resource = resource;
    }

    @Override
    public void run() {
        owner.pool.release(connection);

        // The resource is closed only after the pool release and before the listener is told.
        resource.close();

        ((PoolManager.Listener) PoolManager.stateRef(owner.manager).get()).onReleased(owner.pool);
    }
}
