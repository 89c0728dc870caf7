/*
 * Each state change posts a DelayedStateTask to the broadcaster's handler 250 ms later, and the
 * state value itself is not passed on.
 */
package unnamed;

public class PostDelayedRunner implements StateChangeListener {
   public final Broadcaster owner;

   public PostDelayedRunner(Broadcaster owner) {
      this.owner = owner;
   }

   @Override
   public void onStateChanged(int state) {
      Broadcaster.getHandler(this.owner).postDelayed(new DelayedStateTask(this), 250L);
   }
}
