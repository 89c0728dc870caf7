/*
 * Event payload that, when executed, hands itself to the handler given at construction.
 */
package unnamed;

public final class RunTaskAdapter extends EventPayload {

  public final PayloadHandler delegate;

  public RunTaskAdapter(PayloadHandler delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void execute() {
    delegate.handle(this);
  }

}
