/*
 * Packages a page loader, a load request and a mode as an ExecutionGuard block, so whoever runs
 * the block later gets the result of PageLoader.runDeferred for exactly those values.
 */
package unnamed;

public final class DeferredExecution implements ExecutionGuard.Block {
    public final PageLoader host;
    public final LoadRequest request;
    public final int mode;

    public DeferredExecution(PageLoader host,
                              LoadRequest request, int mode) {
        this.host = host;
        this.request = request;
        this.mode = mode;
    }

    public static ExecutionGuard.Block create(PageLoader host, LoadRequest request, int mode) {
        return new DeferredExecution(host, request, mode);
    }

    @Override
    public Object execute() {
        return PageLoader.runDeferred(this.host, this.request, this.mode);
    }
}
