/*
 * Forwards responses to a ConnectionManager held only weakly. Once the manager has been collected,
 * onResponse drops the state. Otherwise a ResponseTask runs it on the manager's executor.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakSubscriber extends ResponseCallback {
   public final WeakReference<ConnectionManager> subscriberRef;

   public WeakSubscriber(ConnectionManager subscriber) {
      this.subscriberRef = new WeakReference<>(subscriber);
   }

   @Override
   public final void onResponse(ConnectionState state) {
      ConnectionManager subscriber = this.subscriberRef.get();
      if (subscriber == null) {
         return;
      }
      ConnectionManager.getExecutor(subscriber)
              .execute(new ResponseTask(this, subscriber, subscriber, state));
   }
}
