/*
 * Caches one long preference: get loads it on its first call and keeps it, while set writes
 * through with apply and updates the cache.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Lazily reads a long value from SharedPreferences and caches it in memory.
 */
public final class LongPreference {
    public final PreferenceStore prefs;
    public final String key;
    public final long defaultValue;
    public long cachedValue;
    public boolean loaded;

    public LongPreference(PreferenceStore prefs, String key, long defaultValue) {
        this.prefs = prefs;
        ArgumentChecks.validate(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final long get() {
        if (!loaded) {
            // loaded is set first, so later gets return the cache even if the stored value changes
            // elsewhere.
            loaded = true;
            // An absent key yields defaultValue, which is cached just like a stored value.
            cachedValue = prefs.getPreferences().getLong(key, defaultValue);
        }
        return cachedValue;
    }

    public final void set(long value) {
        SharedPreferences.Editor editor = prefs.getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
        cachedValue = value;
    }
}
