package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * Utility class for binding to Services.
 *
 */
public class ConnectionTracker {
    public static final Object lockObject = new Object();
    public static boolean bound = false;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    public static volatile ConnectionTracker instance;

    /**
     * All four lists refer to the same immutable empty list.
     */
    public final List<String> blocklistStrings = Collections.EMPTY_LIST;
    public final List<String> whitelist = blocklistStrings;
    public final List<String> unmodifiableBlocklistStrings = whitelist;
    public final List<String> unmodifiableWhitelist = unmodifiableBlocklistStrings;

    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lockObject) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }

        return instance;
    }

    /**
     * Binds to a service in the given context in the same way as
     * {@link Context#bindService}, unless the service's package is stopped.
     */
    public final boolean bindServiceTracked(Context context, String callingClass,
                                      Intent service, ServiceConnection conn, int flags) {
        ComponentName componentName = service.getComponent();

        boolean isComponentStopped;

        // An implicit intent has no component, so it is never treated as stopped.
        if (componentName == null) {
            isComponentStopped = false;
        } else {
            isComponentStopped = PackageUtils.isPackageStopped(context, componentName.getPackageName());
        }

        // A stopped package is refused with a warning, and no bind is attempted.
        if (isComponentStopped) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }

        // Returns bindService's own result, so false can also mean the service was not found.
        return context.bindService(service, conn, flags);
    }

    /**
     * Binds to a service in the given context in the same way as
     * {@link Context#bindService}.
     */
    public boolean bindService(Context context, Intent service, ServiceConnection conn,
                               int flags) {
        // Uses the context's class name as the calling class.
        return bindServiceTracked(context, context.getClass().getName(), service, conn, flags);
    }

    /**
     * Unbinds from a connection obtained previously from a call to
     * {@link ConnectionTracker#bindService(Context, Intent, ServiceConnection, int)}.
     */
    @SuppressLint("UntrackedBindService")
    public void unbindService(Context context, ServiceConnection connection) {
        // connection must have been bound through this context, or Android throws
        // IllegalArgumentException.
        context.unbindService(connection);
    }
}
