/*
 * Exposes ResourcesBase's resource lookup and code constant under this deprecated-compatible name;
 * both simply delegate to ResourcesBase.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class LegacyResources extends ResourcesBase {
    @Deprecated
    public static final int COMPAT_CODE = ResourcesBase.BASE_CODE;

    public static Resources resourcesOf(Context context) {
        return ResourcesBase.resourcesOf(context);
    }
}
