/*
 * Supplies a current time in microseconds, plus a listener for progress reports.
 */
package unnamed;

public interface TimeSource {
    long getTimeUs();

    interface Listener {
        void onProgress(int index, long bufferedPositionMs, long videoRendererPositionUs);
    }
}
