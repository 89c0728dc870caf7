package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Choreographer;
import android.view.Display;
import android.view.WindowManager;

/**
 * Snaps release times to the display and corrects for drift.
 */
@TargetApi(16)
public final class VsyncTimer {

    /**
     * Marks the refresh period, snap threshold and sampled vsync time as not yet known.
     */
    private static final long TIME_UNSET = -9223372036854775807L;
    private static final long CHOREOGRAPHER_SAMPLE_DELAY_MILLIS = 500;
    private static final long MAX_ALLOWED_ADJUSTMENT_NS = 20000000;
    private static final int MIN_FRAMES_FOR_ADJUSTMENT = 6;

    public final WindowManager windowManager;

    /**
     * Despite their Us suffix, previousAdjustedTimeUs, adjustedTimeUs, frameStartTimeUs and
     * startOffsetUs all hold nanosecond values.
     */
    public long frameCount;
    public long previousAdjustedTimeUs;

    public long lastInputTimeUs;
    public long adjustedTimeUs;

    public long frameStartTimeUs;
    public long startOffsetUs;
    public boolean synced;

    public final DisplayModeListener displayListener;
    public final ChoreographerOwner choreographer;

    public long refreshPeriodNs;    // period between display refreshes
    public long snapThresholdNs;

    /**
     * @param context The context used to look up the window manager, or null.
     */
    public VsyncTimer(Context context) {

        // Without a context or window manager, no choreographer is used and release times are
        // never snapped to vsync.
        windowManager = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // Display listeners need API 17; below that the refresh period is read only in
            // start().
            displayListener = Util.SDK_INT >= 17 ? createDisplayListener(context) : null;
            choreographer = ChoreographerOwner.getInstance();
        } else {
            displayListener = null;
            choreographer = null;
        }
        refreshPeriodNs = TIME_UNSET;
        snapThresholdNs = TIME_UNSET;
    }

    /**
     * Adjusts the release time of an output buffer to reduce jitter and snaps it to the display refresh.
     *
     * @param inputTimeUs            The input time at which the next output buffer is expected to be displayed, in microseconds.
     * @param unadjustedReleaseTimeNs The unadjusted release time, expressed as a system clock timestamp.
     * @return The adjusted release time.
     */
    public long adjustReleaseTime(long inputTimeUs, long unadjustedReleaseTimeNs) {

        long releaseTimeNs = unadjustedReleaseTimeNs;
        long unadjustedFrameTimeNs = 1000L * inputTimeUs;
        long adjustedFrameTimeNs = unadjustedFrameTimeNs;

        if (synced) {
            if (inputTimeUs != lastInputTimeUs) {
                // Repeated calls with the same input time do not count as a new frame.
                frameCount++;
                previousAdjustedTimeUs = adjustedTimeUs;
            }
            // Averaging starts once at least MIN_FRAMES_FOR_ADJUSTMENT frames have passed since
            // the last sync. Before that, unadjusted times are used but still checked for drift.
            if (frameCount >= MIN_FRAMES_FOR_ADJUSTMENT) {
                long candidateAdjustedFrameTimeNs = previousAdjustedTimeUs + (unadjustedFrameTimeNs - frameStartTimeUs) / frameCount;
                if (isFrameLate(candidateAdjustedFrameTimeNs, unadjustedReleaseTimeNs)) {
                    synced = false; // drift too large, reset
                } else {
                    adjustedFrameTimeNs = candidateAdjustedFrameTimeNs;
                    releaseTimeNs = startOffsetUs + adjustedFrameTimeNs - frameStartTimeUs;
                }
            } else {
                if (isFrameLate(unadjustedFrameTimeNs, unadjustedReleaseTimeNs)) {
                    synced = false; // drift too large, reset
                }
            }
        }

        // Resync: this frame becomes the new anchor, pairing its frame time with its release time
        // and restarting the count.
        if (!synced) {
            frameStartTimeUs = unadjustedFrameTimeNs;
            startOffsetUs = unadjustedReleaseTimeNs;
            frameCount = 0;
            synced = true;
        }
        lastInputTimeUs = inputTimeUs;
        adjustedTimeUs = adjustedFrameTimeNs;

        // Snapping needs both a known refresh period and at least one sampled vsync.
        if (choreographer == null || refreshPeriodNs == TIME_UNSET) {
            return releaseTimeNs;
        }
        long sampledVsyncTimeNs = choreographer.sampledVsyncTimeNs;
        if (sampledVsyncTimeNs == TIME_UNSET) {
            return releaseTimeNs;
        }

        long snappedReleaseTimeNs = alignToVsync(releaseTimeNs, sampledVsyncTimeNs, refreshPeriodNs);
        // The release moves earlier than the nearest vsync by 80% of a refresh period. Example: at
        // 60 Hz that is 13333332 ns.
        return snappedReleaseTimeNs - snapThresholdNs;
    }

    public void start() {
        // Forces a resync on the first frame after starting.
        synced = false;
        if (windowManager != null) {
            choreographer.register();
            if (displayListener != null) {
                displayListener.register();
            }
            updateRefreshPeriod();
        }
    }

    public void stop() {
        if (windowManager != null) {
            if (displayListener != null) {
                displayListener.unregister();
            }
            choreographer.unregister();
        }
    }

    /**
     * Listens for changes in the display mode
     */
    @TargetApi(17)
    private final class DisplayModeListener implements DisplayManager.DisplayListener {

        public final DisplayManager displayManager;

        public DisplayModeListener(DisplayManager displayManager) {
            this.displayManager = displayManager;
        }

        public void register() {
            displayManager.registerDisplayListener(this, null);
        }

        public void unregister() {
            displayManager.unregisterDisplayListener(this);
        }

        @Override
        public void onDisplayAdded(int displayId) {
            // Do nothing.
        }

        @Override
        public void onDisplayChanged(int displayId) {
            if (displayId == Display.DEFAULT_DISPLAY) {
                updateRefreshPeriod();
            }
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            // Do nothing.
        }
    }

    /**
     * Updates {@link #refreshPeriodNs} based on the properties of the default display.
     */
    public final void updateRefreshPeriod() {
        Display defaultDisplay = windowManager.getDefaultDisplay();
        if (defaultDisplay != null) {
            double defaultDisplayRefreshRate = defaultDisplay.getRefreshRate();
            // Example: 60 Hz gives a period of 1e9 / 60 = 16666666 ns and a threshold of 16666666
            // * 80 / 100 = 13333332 ns.
            refreshPeriodNs = (long) (1000000000.0 / defaultDisplayRefreshRate);
            snapThresholdNs = (refreshPeriodNs * 80) / 100;
        }
    }

    /**
     * Returns whether the frame time has drifted too far from the release time since the last sync.
     */
    public final boolean isFrameLate(long adjustedFrameTimeNs, long releaseTimeNs) {
        // Example, in ms: anchor frame time 1000 and release 5000. A frame at 1100 released at
        // 5130 drifts 30, above the 20 ms limit.
        long frameTimeNs = adjustedFrameTimeNs - frameStartTimeUs;
        long frameTimeDeltaNs = releaseTimeNs - startOffsetUs - frameTimeNs;
        return Math.abs(frameTimeDeltaNs) > MAX_ALLOWED_ADJUSTMENT_NS;
    }

    /**
     * Holds a {@link Choreographer}.
     */
    private static final class ChoreographerOwner implements Choreographer.FrameCallback, Handler.Callback {

        private static final int CREATE_CHOREOGRAPHER = 0;
        private static final int MSG_ADD_CHOREOGRAPHER_CALLBACK = 1;
        private static final int MSG_REMOVE_CHOREOGRAPHER_CALLBACK = 2;

        public static final ChoreographerOwner INSTANCE = new ChoreographerOwner();

        public final HandlerThread handlerThread;
        public final Handler handler;

        /**
         * Volatile because it is written on the handler thread and read by callers of
         * adjustReleaseTime.
         */
        public volatile long sampledVsyncTimeNs = TIME_UNSET;

        public Choreographer choreographer;
        public int callbackCount; // number of registered observers

        /**
         * Returns singleton instance.
         */
        public static ChoreographerOwner getInstance() {
            return INSTANCE;
        }

        public ChoreographerOwner() {
            handlerThread = new HandlerThread("ChoreographerOwner:Handler");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), this);
            // Messages run in order on one thread, so creation always precedes any add or remove.
            handler.sendEmptyMessage(CREATE_CHOREOGRAPHER);
        }

        /**
         * Ensures subsequent {@code Choreographer} callbacks are sent from this instance.
         */
        public void register() {
            handler.sendEmptyMessage(MSG_ADD_CHOREOGRAPHER_CALLBACK);
        }

        /**
         * Called when the system is about to render a frame.
         */
        @Override
        public void doFrame(long frameTimeNs) {
            sampledVsyncTimeNs = frameTimeNs;
            // Re-posts with a 500 ms delay, so the vsync time is sampled periodically rather than
            // on every frame.
            choreographer.postFrameCallbackDelayed(this, CHOREOGRAPHER_SAMPLE_DELAY_MILLIS);
        }

        /**
         * Obtains the choreographer of the handler thread.
         */
        public final void initChoreographer() {
            choreographer = Choreographer.getInstance();
        }

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case CREATE_CHOREOGRAPHER: {
                    initChoreographer();
                    return true;
                }
                case MSG_ADD_CHOREOGRAPHER_CALLBACK: {
                    addCallback();
                    return true;
                }
                case MSG_REMOVE_CHOREOGRAPHER_CALLBACK: {
                    removeCallback();
                    return true;
                }
                default: {
                    return false;
                }
            }
        }

        /**
         * Ensures subsequent {@code Choreographer} callbacks are not sent.
         */
        public void unregister() {
            handler.sendEmptyMessage(MSG_REMOVE_CHOREOGRAPHER_CALLBACK);
        }

        /**
         * Subscribes to {@code Choreographer} callbacks when the first observer registers. Should be invoked only
         * from a dedicated handler thread.
         */
        public final void addCallback() {
            // Reference count across all registered timers; the frame callback is posted only for
            // the first one.
            callbackCount++;
            if (callbackCount == 1) {
                choreographer.postFrameCallback(this);
            }
        }

        /**
         * Unsubscribes from {@code Choreographer} callbacks. Should be invoked only from a dedicated
         * handler thread.
         */
        public final void removeCallback() {
            callbackCount--;
            if (callbackCount == 0) {
                choreographer.removeFrameCallback(this);
                // With no observers left, the stale vsync sample is cleared so snapping stops.
                sampledVsyncTimeNs = TIME_UNSET;
            }
        }
    }

    /**
     * Returns the vsync-aligned time nearest the release time; ties go to the earlier one.
     * Example: vsync 0, period 16666666, release 20000000 gives count 1, candidates 16666666 and
     * 33333332, and returns 16666666.
     */
    public static long alignToVsync(long sampledReleaseTimeNs, long sampledVsyncTimeNs, long refreshPeriodNs) {
        long vsyncCount = (sampledReleaseTimeNs - sampledVsyncTimeNs) / refreshPeriodNs;
        long snappedTimeNs = sampledVsyncTimeNs + (refreshPeriodNs * vsyncCount);
        long snappedBeforeNs;
        long snappedAfterNs;
        // Division truncates toward zero, so snappedTimeNs may fall on either side of the release
        // time. This branch picks the bracketing pair.
        if (sampledReleaseTimeNs <= snappedTimeNs) {
            snappedBeforeNs = snappedTimeNs - refreshPeriodNs;
            snappedAfterNs = snappedTimeNs;
        } else {
            snappedBeforeNs = snappedTimeNs;
            snappedAfterNs = snappedTimeNs + refreshPeriodNs;
        }
        long snappedAfterDiff = snappedAfterNs - sampledReleaseTimeNs;
        long snappedBeforeDiff = sampledReleaseTimeNs - snappedBeforeNs;
        return snappedAfterDiff < snappedBeforeDiff ? snappedAfterNs : snappedBeforeNs;
    }


    @TargetApi(17)
    public final DisplayModeListener createDisplayListener(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // Null when the display service is unavailable; display changes are then not tracked.
        return displayManager == null ? null : new DisplayModeListener(displayManager);
    }
}
