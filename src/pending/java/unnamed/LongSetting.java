/*
 * Setting for Long values, passing its key and default up.
 */
package unnamed;

public final class LongSetting extends Setting<Long> {

    public LongSetting(String key, Long defaultValue) {
        super(key, defaultValue);
    }
}
