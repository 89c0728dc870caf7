/*
 * Builds a DynamiteModule.b.b_2 from two calls on versions and sets its c field by comparing the
 * two results.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteVersionSelector implements DynamiteModule.b {
    @Override
    public final DynamiteModule.b.b_2 a(Context context, String moduleId, DynamiteModule.b.a versions) throws DynamiteModule.a {
        DynamiteModule.b.b_2 result;
        (result = new DynamiteModule.b.b_2()).a = versions.a(context, moduleId);
        result.b = versions.a(context, moduleId, true);
        // Example: a=3, b=5 gives c=1; a=5, b=3 gives -1; both 0 gives 0; equal nonzero values
        // give 1.
        if (result.a == 0 && result.b == 0) {
            result.c = 0;
        } else if (result.b >= result.a) {
            result.c = 1;
        } else {
            result.c = -1;
        }

        return result;
    }
}
