package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Build and environment checks. ServiceFactory.currentEnvironment() asks isLocal(), isDev(),
 * isQa() and isAutomation() in turn and uses PROD when none holds. isLocal() holds when the
 * system property "jalviria.server" gives the base URL of a replacement server; the other build
 * and environment checks are false, so every caller takes its production branch.
 */
public final class ConnectionChecker {

    public static final String SERVER_PROPERTY = "jalviria.server";

    private ConnectionChecker() {
    }

    public static boolean isLocal() {
        String server = System.getProperty(SERVER_PROPERTY);
        return server != null && !server.isEmpty();
    }

    public static boolean isDev() {
        return false;
    }

    public static boolean isQa() {
        return false;
    }

    public static boolean isAutomation() {
        return false;
    }

    public static boolean isProduction() {
        return false;
    }

    public static boolean isDevelopment() {
        return isDev();
    }

    public static boolean isTesting() {
        return isQa();
    }

    public static boolean isStaging() {
        return isAutomation();
    }

    public static boolean isRelease() {
        return false;
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isDebugBuild() {
        return false;
    }

    public static boolean isLoggingDisabled() {
        return false;
    }

    public static boolean isEmulator() {
        return false;
    }

    /** True when the device has a connected network. */
    public static boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ChatApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
