// Part of the WebRTC stand-in (not a WebRTC API class): the one background thread per
// PeerConnectionFactory on which every PeerConnection operation runs, in call order, and from
// which every observer is called, as the real library does on its signalling thread.
package org.webrtc;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class SignalingThread {

    private static final ThreadLocal<SignalingThread> CURRENT = new ThreadLocal<>();

    private final ThreadPoolExecutor executor;

    SignalingThread() {
        // One daemon thread; it ends when idle for a second and is started again on the next task.
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), task -> {
            Thread thread = new Thread(() -> {
                CURRENT.set(this);
                task.run();
            }, "signaling_thread");
            thread.setDaemon(true);
            return thread;
        });
        executor.allowCoreThreadTimeOut(true);
    }

    /** Queues the task behind the ones already queued. */
    void post(Runnable task) {
        executor.execute(task);
    }

    /**
     * Runs the task after the ones already queued and waits for its result. Called from the
     * signalling thread itself (an observer calling back), it runs at once.
     */
    <T> T invoke(Callable<T> task) {
        try {
            if (CURRENT.get() == this) {
                return task.call();
            }
            FutureTask<T> future = new FutureTask<>(task);
            executor.execute(future);
            return future.get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while waiting for the signaling thread", e);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
