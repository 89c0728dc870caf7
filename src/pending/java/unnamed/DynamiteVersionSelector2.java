/*
 * Selection strategy given to DynamiteModule: it fills a b_2 with two values taken from the
 * supplied versions source and sets c from how they compare.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * Compares the two versions reported for a module: 0 when both are 0, -1 when the first is at
 * least the second, 1 otherwise.
 */
public final class DynamiteVersionSelector2 implements DynamiteModule.b {
    public DynamiteVersionSelector2() {}

    @Override
    public final DynamiteModule.b.b_2 a(Context context, String moduleName, DynamiteModule.b.a versions) throws DynamiteModule.a {
        DynamiteModule.b.b_2 moduleSelectionResult = new DynamiteModule.b.b_2();
        moduleSelectionResult.a = versions.a(context, moduleName);

        // The second lookup depends on the first: a nonzero first value passes false, and zero
        // passes true.
        if (moduleSelectionResult.a != 0) {
            moduleSelectionResult.b = versions.a(context, moduleName, false);
        } else {
            moduleSelectionResult.b = versions.a(context, moduleName, true);
        }

        // Worked cases: a=0 and b=0 gives 0; a=5 and b=5 gives -1; a=4 and b=2 gives -1; a=0 and
        // b=3 gives 1.
        if (moduleSelectionResult.a == 0 && moduleSelectionResult.b == 0) {
            moduleSelectionResult.c = 0;
        } else if (moduleSelectionResult.a >= moduleSelectionResult.b) {
            moduleSelectionResult.c = -1;
        } else {
            moduleSelectionResult.c = 1;
        }

        return moduleSelectionResult;
    }
}
