/*
 * A Runnable that passes its stored listener to Connector.Listener.notifyListener when it runs, so
 * the notification can be handed to any thread or executor.
 */
package unnamed;

public final class ForwardingRunnable implements Runnable {
  public final Connector.Listener listener;

  public ForwardingRunnable(Connector.Listener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    Connector.Listener.notifyListener(listener);
  }
}
