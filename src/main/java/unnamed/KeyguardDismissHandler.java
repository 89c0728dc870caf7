/*
 * Keyguard dismiss callback bound to one RequestCallPermissionActivity; it overrides none of the
 * callback methods, so each callback keeps the base behaviour.
 */
package unnamed;

import android.app.KeyguardManager;

import com.elrelix.calls_implementation.activities.RequestCallPermissionActivity;

public class KeyguardDismissHandler extends KeyguardManager.KeyguardDismissCallback {
    public final RequestCallPermissionActivity activity;

    public KeyguardDismissHandler(RequestCallPermissionActivity activity) {
        this.activity = activity;
    }

}
