/*
 * Writes string, int, boolean and encrypted-string settings by key; open() returns a store of type
 * U.
 */
package unnamed;

public interface SettingsEditor<U extends SettingsStore> {
    void putString(String key, String value);
    void putInt(String key, int value);
    void putBoolean(String key, boolean value);
    void putEncrypted(String key, String value);
    U open();
}
