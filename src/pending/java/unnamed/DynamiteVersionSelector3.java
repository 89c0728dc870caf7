/*
 * Fills result.a from versions.a(context, moduleId), then result.b from the three-argument
 * versions.a, passing false when result.a is nonzero and true when it is zero, and sets result.c
 * from the pair.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteVersionSelector3 implements DynamiteModule.b {

    @Override
    public final DynamiteModule.b.b_2 a(Context context, String moduleId, DynamiteModule.b.a versions) throws DynamiteModule.a {
        DynamiteModule.b.b_2 result = new DynamiteModule.b.b_2();
        result.a = versions.a(context, moduleId);
        result.b = result.a != 0
                ? versions.a(context, moduleId, false)
                : versions.a(context, moduleId, true);

        // Examples: a 0, b 0 gives 0; a 0, b 2 gives 1; a 3, b 3 gives 1, since ties choose 1; a
        // 5, b 3 gives -1.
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
