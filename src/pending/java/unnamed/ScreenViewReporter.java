package unnamed;

import android.app.Activity;
import android.os.RemoteException;

/**
 * Callback that reports the current screen of an activity.
 */
public final class ScreenViewReporter extends ActivityController.CallbackStub {
  /**
   * Screen name passed to setCurrentScreen.
   */
  public final String screenName;

  /**
   * Screen class passed to setCurrentScreen.
   */
  public final String screenClass;

  /**
   * Activity passed to setCurrentScreen.
   */
  public final Activity activity;

  /**
   * This is the enclosing controller; reportScreen uses it to reach the service.
   */
  public final ActivityController owner;

  /**
   * Constructs a new <code>ScreenViewReporter</code>.
   *
   * @param activity    Activity passed to setCurrentScreen.
   * @param screenName  Screen name passed to setCurrentScreen.
   * @param screenClass Screen class passed to setCurrentScreen.
   */
  public ScreenViewReporter(ActivityController activityController, Activity activity, String screenName, String screenClass) {
    // The qualified super call is required because CallbackStub is an inner class of
    // ActivityController. It binds this callback to the given controller instance.
    activityController.super();
    this.owner = activityController;
    this.activity = activity;
    this.screenName = screenName;
    this.screenClass = screenClass;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void reportScreen() throws RemoteException {
    // The timestamp is inherited from CallbackStub, not passed in. The activity is wrapped before
    // it is handed to the service.
    ActivityController.getService(owner).setCurrentScreen(BinderWrapper.wrap(activity), screenName,
        screenClass, timestamp);
  }
}
