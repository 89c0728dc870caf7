/*
 * When run, passes the captured event to the listener that the dispatcher returns at that moment,
 * not the one it returned at construction.
 */
package unnamed;

public class ResultDelivery implements Runnable {
    public final ListenerHost.Dispatcher dispatcher;
    public final Event event;

    public ResultDelivery(ListenerHost.Dispatcher sender, Event event) {
        this.dispatcher = sender;
        this.event = event;
    }

    @Override
    public void run() {
        ListenerHost.Dispatcher.getListener(this.dispatcher).deliver(this.event);
    }
}
