/*
 * Stores a value in a Bundle as a String.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONException;

public final class BundleStringPutter implements yx.a {
    @Override
    public final void a(Bundle bundle, String key, Object value) throws JSONException {
        // A non-String value throws ClassCastException.
        bundle.putString(key, (String) value);
    }
}
