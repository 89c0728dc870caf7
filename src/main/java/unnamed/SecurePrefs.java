/*
 * Wraps one private SharedPreferences file opened under the given name and passes every read,
 * write and listener call to it unchanged. edit hands back its own Editor, which forwards each
 * change to a platform editor and returns itself so calls can chain.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

/**
 * The app's preference store (ChatApplication.secureStore / customSecureStore), one private
 * preference file per store name. The device key names the owner of the store.
 */
public class SecurePrefs implements SharedPreferences {

    /**
     * Every call is delegated to this platform store, and SecurePrefs objects built with the same
     * name work on one shared file.
     */
    private final SharedPreferences prefs;
    public final String deviceKey;

    public SecurePrefs(Context context, String deviceKey, String name) {
        this.deviceKey = deviceKey;
        // MODE_PRIVATE limits the file to this app's own user id.
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override public Map<String, ?> getAll() { return prefs.getAll(); }
    @Nullable @Override public String getString(String key, @Nullable String defValue) { return prefs.getString(key, defValue); }
    @Nullable @Override public Set<String> getStringSet(String key, @Nullable Set<String> defValues) { return prefs.getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return prefs.getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return prefs.getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return prefs.getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return prefs.getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return prefs.contains(key); }
    /**
     * Each call wraps a new platform editor, and its changes reach the store only once commit or
     * apply is called on it.
     */
    @Override public Editor edit() { return new Editor(prefs.edit()); }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { prefs.registerOnSharedPreferenceChangeListener(listener); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { prefs.unregisterOnSharedPreferenceChangeListener(listener); }

    public static class Editor implements SharedPreferences.Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) { this.editor = editor; }

        /**
         * Each put returns this wrapper rather than the inner editor, so a chained call still
         * lands on the same wrapped editor.
         */
        @Override public Editor putString(String key, @Nullable String value) { editor.putString(key, value); return this; }
        @Override public Editor putStringSet(String key, @Nullable Set<String> values) { editor.putStringSet(key, values); return this; }
        @Override public Editor putInt(String key, int value) { editor.putInt(key, value); return this; }
        @Override public Editor putLong(String key, long value) { editor.putLong(key, value); return this; }
        @Override public Editor putFloat(String key, float value) { editor.putFloat(key, value); return this; }
        @Override public Editor putBoolean(String key, boolean value) { editor.putBoolean(key, value); return this; }
        @Override public Editor remove(String key) { editor.remove(key); return this; }
        @Override public Editor clear() { editor.clear(); return this; }
        /**
         * commit writes synchronously and reports whether it succeeded; apply updates memory at
         * once and writes to disk in the background without a result.
         */
        @Override public boolean commit() { return editor.commit(); }
        @Override public void apply() { editor.apply(); }
    }
}
