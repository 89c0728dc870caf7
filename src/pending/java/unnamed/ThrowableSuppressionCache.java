/*
 * Keeps one list per throwable in a concurrent map keyed by ThrowableReference. Each lookup first
 * purges keys that have been enqueued on referenceQueue, then returns the existing list or
 * installs a new one.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps throwables to lists of throwables; entries whose references were enqueued are dropped.
 */
public final class ThrowableSuppressionCache {
    
    /**
     * Initial capacity 16, load factor 0.75 and an expected concurrency of 10 writer threads.
     */
    public final ConcurrentHashMap<ThrowableReference, List<Throwable>> throwableCache =
            new ConcurrentHashMap<>(16, 0.75f, 10);
    public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();

    public final List<Throwable> getSuppressedExceptions(Throwable throwable, boolean ignored) {
        // Draining the queue on every call keeps stale keys from piling up in the map.
        Reference reference = this.referenceQueue.poll();
        List suppressedList = null;

        while (reference != null) {
            this.throwableCache.remove(reference);
            reference = this.referenceQueue.poll();
        }

        // The lookup key is not registered with the queue; only keys actually stored in the map
        // are.
        ThrowableReference current = new ThrowableReference(throwable, null);
        suppressedList = this.throwableCache.get(current);
        if (suppressedList != null) {
            return suppressedList;
        }

        Vector<Throwable> vector = new Vector<>(2);
        // putIfAbsent settles races: if another thread stored a list first, that list is returned
        // and this Vector is discarded. Vector's synchronized methods let callers add to the
        // shared list concurrently.
        suppressedList = this.throwableCache.putIfAbsent(new ThrowableReference(throwable, this.referenceQueue), vector);
        if (suppressedList == null) {
            return vector;
        }

        return suppressedList;
    }

}
