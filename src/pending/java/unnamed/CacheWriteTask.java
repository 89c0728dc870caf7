/*
 * Runnable that stores a cache key plus start and end times, and on run passes them to
 * onCacheWritten on the listener obtained from the dispatcher.
 */
package unnamed;

public class CacheWriteTask implements Runnable {
   public final long startTime;
   public final CacheEventListener.Dispatcher listener;
   public final String cacheKey;
   public final long endTime;

   public CacheWriteTask(CacheEventListener.Dispatcher listener, String cacheKey, long startTime, long endTime) {
      this.listener = listener;
      this.cacheKey = cacheKey;
      this.startTime = startTime;
      this.endTime = endTime;
   }

   @Override
   public void run() {
      CacheEventListener.Dispatcher.getListener(this.listener).onCacheWritten(this.cacheKey, this.startTime, this.endTime);
   }
}
