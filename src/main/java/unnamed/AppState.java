/*
 * Counts started activities through Application.ActivityLifecycleCallbacks and turns that count
 * into a process-wide Lifecycle. The singleton is made on the first getInstance and moves to
 * CREATED at once. It moves to STARTED when the count goes from 0 to 1 and back to CREATED when
 * the count returns to 0.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Lifecycle of the whole app process: STARTED while at least one activity is started, CREATED once
 * the last one has stopped (what AppLifeCycleListener observes to know the app went to the
 * background).
 */
public class AppState implements LifecycleOwner, Application.ActivityLifecycleCallbacks {

    private static AppState instance;

    private final LifecycleRegistry registry = new LifecycleRegistry(this);
    private int startedActivities = 0;

    private AppState(Application application) {
        // CREATED is entered before the callbacks are registered, so observers never see a start
        // before the create.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        application.registerActivityLifecycleCallbacks(this);
    }

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState(ChatApplication.getInstance());
        }
        return instance;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (1, ON_START), B starts (2), A stops (1), B stops (0, ON_STOP);
        // Android starts the next activity before stopping the previous one, so switching screens
        // does not pass through 0.
        startedActivities++;
        if (startedActivities == 1) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities == 0) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
