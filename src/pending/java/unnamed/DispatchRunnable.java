/*
 * Holds a request and a callback and passes both to fw.a when run.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
  public final Tv request;
  public final rw callback;

  public DispatchRunnable(Tv request, rw callback) {
    this.request = request;
    this.callback = callback;
  }

  public void run() {
    fw.a(this.request, this.callback);
  }
}
