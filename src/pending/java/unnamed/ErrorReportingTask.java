/*
 * Connection task whose error report gives the stored callback a new ConnectionResult built from
 * 16 and null on each call.
 */
package unnamed;

public final class ErrorReportingTask extends ConnectionTask {
  public final ConnectionCallbacks.ConnectionCallback callback;

  public ErrorReportingTask(ConnectAllTask task, ConnectionHost host, ConnectionCallbacks.ConnectionCallback callback) {
    super(host);
    this.callback = callback;
  }

  @Override
  public final void reportError() {
    this.callback.onConnectionFailed(new ConnectionResult(16, null));
  }
}
