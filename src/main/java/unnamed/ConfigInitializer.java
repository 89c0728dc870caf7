package unnamed;

import android.app.Application;

/**
 * Logs which server environment the app runs against (ServiceFactory.currentEnvironment()), at
 * start-up from JalviRiaApplication.onCreate.
 */
public final class ConfigInitializer {

    private ConfigInitializer() {
    }

    public static void initialize(Application application) {
        Logger2.log("ConfigInitializer", "Environment: " + ServiceFactory.currentEnvironment().name()
                + ", version " + ChatApplication.getAppVersionName());
    }
}
