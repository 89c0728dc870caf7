/*
 * Single-period media source for one URI. It keeps loading settings, creates an
 * ExtractorMediaPeriod with a fresh data source and extractor on each createPeriod call, and
 * reports a SinglePeriodTimeline to the listener given in prepareSource. Each period gets this
 * source as its listener and calls back through onSourceInfoRefreshed, which republishes the
 * timeline only when a value changes. prepareSource must come before any notification, because
 * notifyTimelineChanged calls sourceInfoListener directly; after releaseSource clears it, a
 * notification would throw NullPointerException.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;

public final class ProgressiveMediaSource implements MediaSource, ExtractorMediaPeriod.Listener {

  public interface EventListener {

    void onLoadError(IOException error);
  }

  public final Uri uri;
  public final DataSource.Factory dataSourceFactory;
  public final ModuleProvider extractorsFactory;
  public final String customCacheKey;
  public final int minLoadableRetryCount;
  public final int bufferSizeBytes;
  public final Handler eventHandler;
  public final EventListener eventListener;

  public MediaSource.Listener sourceInfoListener;
  public long timelineDurationUs;
  public boolean timelineIsLive;

  /**
   * Shortest form: delegates with a null custom cache key.
   */
  public ProgressiveMediaSource(
      Uri uri,
      DataSource.Factory dataSourceFactory,
      ModuleProvider extractorsFactory,
      Handler eventHandler,
      EventListener eventListener) {
    this(uri, dataSourceFactory, extractorsFactory, eventHandler, eventListener, null);
  }
  
  public ProgressiveMediaSource(
      Uri uri,
      DataSource.Factory dataSourceFactory,
      ModuleProvider extractorsFactory,
      Handler eventHandler,
      EventListener eventListener,
      String customCacheKey) {
    // Fills in defaults of −1 for minLoadableRetryCount and 1048576 bytes (1 MiB) for the
    // continue-loading check interval.
    this(
        uri,
        dataSourceFactory,
        extractorsFactory,
        -1,
        eventHandler,
        eventListener,
        customCacheKey,
        1048576);
  }

  
  public ProgressiveMediaSource(
          Uri uri,
          DataSource.Factory dataSourceFactory,
          ModuleProvider extractorsFactory,
          int minLoadableRetryCount,
          Handler eventHandler,
          EventListener eventListener,
          String customCacheKey,
          int continueLoadingCheckIntervalBytes) {
    this.uri = uri;
    this.dataSourceFactory = dataSourceFactory;
    this.extractorsFactory = extractorsFactory;
    this.minLoadableRetryCount = minLoadableRetryCount;
    this.eventHandler = eventHandler;
    this.eventListener = eventListener;
    this.customCacheKey = customCacheKey;
    // The check interval is stored as bufferSizeBytes and passed to each period under that name.
    this.bufferSizeBytes = continueLoadingCheckIntervalBytes;
  }

  @Override
  public void prepareSource(ExoPlayer player, boolean isTopLevelSource, MediaSource.Listener listener) {
    // The listener is set before the first notification, because notifyTimelineChanged calls it
    // directly.
    this.sourceInfoListener = listener;
    // Long.MIN_VALUE + 1 marks an unset duration
    this.notifyTimelineChanged(-9223372036854775807L, false);
  }

  @Override
  public void maybeThrowSourceInfoRefreshError() throws IOException {
    // Do nothing.
  }

  @Override
  public MediaPeriod createPeriod(MediaSource.MediaPeriodId id, Allocator allocator) {
    // Only period index 0 is accepted, matching the single-period timeline this source publishes.
    Preconditions2.checkArgument(id.periodIndex == 0);
    return new ExtractorMediaPeriod(
        uri,
        dataSourceFactory.createDataSource(),
        extractorsFactory.create(),
        minLoadableRetryCount,
        eventHandler,
        eventListener,
        this,
        allocator,
        customCacheKey,
        bufferSizeBytes);
  }

  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {
    ((ExtractorMediaPeriod) mediaPeriod).release();
  }

  @Override
  public void onSourceInfoRefreshed(long durationUs, boolean isSeekable) {
    // An unset duration from the period keeps the last known one. For example, with 5,000,000
    // stored and an unset value incoming, the comparison below uses 5,000,000.
    if (durationUs == -9223372036854775807L) {
      durationUs = timelineDurationUs;
    }
    // Both the duration and the flag must match the stored values for the update to be dropped.
    if (timelineDurationUs == durationUs && timelineIsLive == isSeekable) {
      // Suppress no-op source info changes.
      return;
    }
    notifyTimelineChanged(durationUs, isSeekable);
  }

  @Override
  public void releaseSource() {
    // After this, any timeline notification dereferences null, so periods must not report source
    // info after release.
    sourceInfoListener = null;
  }


  /**
   * Stores both values before notifying, so the next onSourceInfoRefreshed compares against what
   * was last published. The third listener argument is always null here.
   */
  public final void notifyTimelineChanged(long timelineDurationUs, boolean timelineIsLive) {
    this.timelineDurationUs = timelineDurationUs;
    this.timelineIsLive = timelineIsLive;
    sourceInfoListener.onSourceInfoRefreshed(
        this, new SinglePeriodTimeline(this.timelineDurationUs, this.timelineIsLive), null);
  }
}
