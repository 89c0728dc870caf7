/*
 * Media clock reporting a stored base position plus, while running, the real time elapsed since
 * the last start or rebase, scaled by playback speed. stop, setPositionUs and
 * setPlaybackParameters fold elapsed time into the base so pauses and speed changes do not shift
 * earlier time.
 */
package unnamed;

import android.os.SystemClock;

/**
 * A {@link MediaClock} that advances with {@link SystemClock#elapsedRealtime()} while running.
 */
public final class StopWatch implements MediaClock {

  /**
   * Position at the last rebase, in the same microsecond units setPositionUs receives.
   */
  public long baseMs;
  /**
   * elapsedRealtime in milliseconds at the last start or rebase; only read while running.
   */
  public long startTime;
  public boolean running;
  public PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;

  public void start() {
    if (!running) {
      startTime = SystemClock.elapsedRealtime();
      running = true;
    }
  }

  @Override
  public PlaybackParameters getPlaybackParameters() {
    return playbackParameters;
  }

  public void stop() {
    if (running) {
      // Captures the position first so time accumulated while running is kept once the clock
      // freezes.
      setPositionUs(getPositionUs());
      running = false;
    }
  }

  @Override
  public long getPositionUs() {
    long result = baseMs;
    if (running) {
      long timeSinceStartMs = SystemClock.elapsedRealtime() - startTime;
      // At speed 1 elapsed milliseconds are simply converted to microseconds, so 250 ms adds
      // 250000 to the base; other speeds use the parameters' own mapping.
      result += playbackParameters.speed == 1f
              ? C.msToUs(timeSinceStartMs)
              : playbackParameters.getMediaTimeUsForPlayoutTimeMs(timeSinceStartMs);
    }
    return result;
  }

  public void setPositionUs(long timeUs) {
    baseMs = timeUs;
    if (running) {
      // Resetting the reference time keeps time elapsed before this call from being added again.
      startTime = SystemClock.elapsedRealtime();
    }
  }

  @Override
  public PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters) {
    if (running) {
      // Store the current position as the new base, in case the playback speed has changed.
      setPositionUs(getPositionUs());
    }
    this.playbackParameters = playbackParameters;
    return playbackParameters;
  }

}
