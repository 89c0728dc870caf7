package unnamed;

import android.app.Application;

/**
 * Start-up of the app's own dependencies, run from JalviRiaApplication.onCreate after
 * ChatApplication has opened the databases: loads the stored profile into the application cache.
 */
public final class DependencyInitializer {

    private DependencyInitializer() {
    }

    public static void initialize(Application application) {
        ((ChatApplication) application).getUserInfo();
    }
}
