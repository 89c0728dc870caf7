/*
 * Runnable that captures a loader, request, index and callback and, when run, passes them to
 * PageLoader.dispatch. create returns it as a plain Runnable, so the dispatch can be deferred to
 * whichever thread runs it.
 */
package unnamed;

public final class DispatchTask3 implements Runnable {
    public final PageLoader loader;
    public final LoadRequest request;
    public final int index;
    public final Runnable callback;

    public DispatchTask3(PageLoader loader, LoadRequest loadRequest, int i, Runnable runnable) {
        this.loader = loader;
        this.request = loadRequest;
        this.index = i;
        this.callback = runnable;
    }

    public static Runnable create(PageLoader loader, LoadRequest loadRequest, int i, Runnable runnable) {
        return new DispatchTask3(loader, loadRequest, i, runnable);
    }

    @Override
    public void run() {
        PageLoader.dispatch(this.loader, this.request, this.index, this.callback);
    }
}
