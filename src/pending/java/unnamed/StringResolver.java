/*
 * Looks up string resources by name at run time, returning null when no string has that name.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public class StringResolver {

    public final String packageName;
    public final Resources resources;

    public StringResolver(Context context) {
        Checks.checkNotNull(context);
        this.resources = context.getResources();
        // The package is taken from a known resource id, so lookups search the package that owns
        // that resource.
        this.packageName = this.resources.getResourcePackageName(PlayServicesStrings.common_google_play_services_unknown_issue);
    }

    public String getString(String name) {
        int identifier = this.resources.getIdentifier(name, "string", this.packageName);
        // getIdentifier returns 0 for an unknown name, which becomes null instead of a thrown
        // lookup error.
        return identifier == 0 ? null : this.resources.getString(identifier);
    }
}
