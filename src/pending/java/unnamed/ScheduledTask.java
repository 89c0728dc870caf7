package unnamed;

import android.os.Handler;

/**
 * Abstraction over {@link Handler} that allows future execution of jobs. This is needed because we
 * want to support rescheduling of already scheduled jobs and also to make sure that all jobs
 * scheduled runs on the main thread.
 */
public abstract class ScheduledTask {
  /**
   * Handler on the main looper, created lazily and shared by all tasks.
   */
  public static volatile Handler mainHandler;
  /**
   * Zero means "not scheduled"; isScheduled and getElapsedTime both rely on this. reschedule never
   * updates it, so repeated reschedules still measure from the first request.
   */
  public volatile long scheduledTime;
  public final Runnable runnable;
  public final ConfigSource logger;

  public ScheduledTask(ConfigSource source) {
    Preconditions.checkNotNull(source);
    this.logger = source;
    this.runnable = new DelayedRunnable(this);
  }

  /**
   * The method executed when this task runs.
   */
  public abstract void run();

  /**
   * Schedule this job to execute in the future (delay is ms).
   */
  public final void schedule(long delayInMs) {
    // Cancelling first means a job is never posted twice, and a negative delay ends up as a plain
    // cancel.
    cancel();
    if (delayInMs < 0) {
      return;
    }
    // The start time is recorded before posting, so reschedule measures from this call.
    scheduledTime = logger.getClock().currentTimeMillis();
    if (!getHandler().postDelayed(runnable, delayInMs)) {
      logger.getMonitor().warn("Failed to schedule delayed post. time", delayInMs);
    }
  }

  /**
   * Reschedule this job, if already scheduled, to execute in the future (delay is ms),
   * less the time since the first execution request. Does nothing if the job is not scheduled.
   * A negative 'delayInMs' cancels the job; a negative remaining delay is clamped to 0.
   */
  public final void reschedule(long delayInMs) {
    if (!isScheduled()) {
      return;
    }
    if (delayInMs < 0) {
      cancel();
      return;
    }

    // Example: schedule(1000) at t=5000, then reschedule(1500) at t=5400, posts with 1100 ms;
    // reschedule(300) at the same moment is clamped to 0.
    long timeDiff = logger.getClock().currentTimeMillis() - scheduledTime;
    delayInMs = delayInMs - Math.abs(timeDiff);
    if (delayInMs < 0) {
      delayInMs = 0;
    }
    getHandler().removeCallbacks(runnable);
    if (!getHandler().postDelayed(runnable, delayInMs)) {
      logger.getMonitor().warn("Failed to adjust delayed post. time", delayInMs);
    }
  }

  /**
   * Returns time since original scheduled time in ms.
   */
  public final long getElapsedTime() {
    if (scheduledTime == 0) {
      return 0;
    } else {
      // Math.abs turns a clock reading earlier than scheduledTime into a positive duration.
      return Math.abs(logger.getClock().currentTimeMillis() - scheduledTime);
    }
  }

  /**
   * Returns true if a previous execution of the job has been requested.
   */
  public final boolean isScheduled() {
    return scheduledTime != 0;
  }

  /**
   * Cancels previously starts job.
   */
  public final void cancel() {
    // The flag is cleared before the post is removed.
    scheduledTime = 0;
    getHandler().removeCallbacks(runnable);
  }

  /**
   * Double-checked lazy creation; the volatile field publishes the handler to all threads. The
   * first task's context supplies the main looper shared by every task.
   */
  public final Handler getHandler() {
    if (mainHandler != null) {
      return mainHandler;
    }

    synchronized (ScheduledTask.class) {
      if (mainHandler == null) {
        mainHandler = new MainHandler(logger.getContext().getMainLooper());
      }
      return mainHandler;
    }
  }
}
