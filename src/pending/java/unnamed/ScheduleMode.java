/*
 * Runnable that, when run, fetches the owner dispatcher's callback and result and delivers that
 * result to the callback.
 */
package unnamed;

public final class ScheduleMode implements Runnable {

  public final ResultDispatcher owner;

  public ScheduleMode(ResultDispatcher owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    ResultDispatcher.getCallback(this.owner).onResult(ResultDispatcher.getResult(this.owner));
  }

}
