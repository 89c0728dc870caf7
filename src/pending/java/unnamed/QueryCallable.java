/*
 * Captures a host and three strings, and when called, makes sure the host's controller is ready
 * before querying its store with those strings, returning the query result.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
    public final ServiceHost host;
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;

    public QueryCallable(ServiceHost host, String firstArg, String secondArg, String thirdArg) {
        this.host = host;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final Object call() throws Exception {
        // Readiness is checked before the store is touched. The controller is looked up again from
        // the host for each of the two steps.
        ServiceHost.getController(this.host).ensureReady();
        return ServiceHost.getController(this.host).getStore().query(this.firstArg, this.secondArg, this.thirdArg);
    }
}
