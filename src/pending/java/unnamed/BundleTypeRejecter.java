/*
 * Value setter for the JSON-to-Bundle converter whose array handler always throws
 * IllegalArgumentException, so any array value stops the conversion instead of being stored.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONException;

public final class BundleTypeRejecter implements JsonBundleConverter.ValueSetter {
    @Override
    public void onArrayValue(Bundle bundle, String str, Object obj) throws JSONException {
        throw new IllegalArgumentException("Unexpected type from JSON");
    }
}
