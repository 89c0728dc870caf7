/*
 * Reference-counted background handler thread shared by camera work, with all access guarded by
 * one lock. acquireAndPost raises the count and posts work, starting the thread on demand. release
 * lowers the count and quits the thread when it reaches zero, so every acquire needs one matching
 * release.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The CameraThread is an individual Camera thread manager
 */
public class CameraThreadManager {
    public static CameraThreadManager instance;
    public final Object lock = new Object();
    public Handler handler;
    public HandlerThread thread;
    public int openCount = 0;

    public static CameraThreadManager getInstance() {
        if (instance == null) {
            instance = new CameraThreadManager();
        }
        return instance;
    }

    public void acquireAndPost(Runnable runnable) {
        synchronized (lock) {
            openCount++;
            post(runnable);
        }
    }

    public void post(Runnable runnable) {
        synchronized (lock) {
            ensureThreadStarted();
            handler.post(runnable);
        }
    }

    public void release() {
        synchronized (lock) {
            --openCount;
            if (openCount == 0) {
                stopThread();
            }
        }
    }

    public final void stopThread() {
        synchronized (lock) {
            thread.quit();
            thread = null;
            handler = null;
        }
    }

    /**
     * Starts a thread only when none is running and the count is positive. For example, calling
     * post before any acquireAndPost throws IllegalStateException.
     */
    public final void ensureThreadStarted() {
        synchronized (lock) {
            if (this.handler == null) {
                if (openCount <= 0) {
                    throw new IllegalStateException("CameraThread is not open");
                }
                thread = new HandlerThread("CameraThread");
                thread.start();
                this.handler = new Handler(thread.getLooper());
            }
        }
    }
}
