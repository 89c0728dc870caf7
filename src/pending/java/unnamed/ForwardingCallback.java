/*
 * Discards every event argument and, on each call, invokes the static SocketController.handleEvent
 * with the controller given at construction.
 */
package unnamed;

/**
 * Forwards the callback to {@link SocketController#handleEvent(SocketController)}.
 */
public class ForwardingCallback implements Emitter.Listener {
  public final SocketController owner;

  public ForwardingCallback(SocketController socketController) {
    this.owner = socketController;
  }

  @Override
  public void call(Object... args) {
    SocketController.handleEvent(owner);
  }
}
