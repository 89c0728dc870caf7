/*
 * An abstract Timeline that passes each window, period and index query unchanged to a wrapped
 * timeline, so a subclass overrides only the queries it needs to change.
 */
package unnamed;

/** A {@link Timeline} that forwards all method calls to another timeline. */
public abstract class ForwardingTimeline extends Timeline {

  /**
   * Every method here reads from this timeline, which is fixed at construction.
   */
  public final Timeline delegate;

  /** @param timeline The timeline to which all method calls are forwarded. */
  public ForwardingTimeline(Timeline timeline) {
    this.delegate = timeline;
  }

  @Override
  public int getWindowCount() {
    return delegate.getWindowCount();
  }

  @Override
  public int getLastWindowIndex(boolean shuffleModeEnabled) {
    return delegate.getLastWindowIndex(shuffleModeEnabled);
  }

  @Override
  public int getFirstWindowIndex(boolean shuffleModeEnabled) {
    return delegate.getFirstWindowIndex(shuffleModeEnabled);
  }

  @Override
  public Window getWindow(
      int windowIndex,
      Window window,
      boolean setIds,
      long defaultPositionProjectionUs) {
    // The caller's Window is handed to the delegate, and whatever the delegate returns is returned
    // unchanged.
    return delegate.getWindow(windowIndex, window, setIds, defaultPositionProjectionUs);
  }

  @Override
  public int getPeriodCount() {
    return delegate.getPeriodCount();
  }

  @Override
  public Period getPeriod(int periodIndex, Period period, boolean setIds) {
    return delegate.getPeriod(periodIndex, period, setIds);
  }

  @Override
  public int getIndexOfPeriod(Object uid) {
    // Uids are resolved by the delegate, so a subclass that changes period uids must override this
    // as well.
    return delegate.getIndexOfPeriod(uid);
  }
}
