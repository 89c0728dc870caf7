package unnamed;

/** A value kept in the OfflineStore under a key (the last Foursquare answer, as JSON). */
public class CacheEntry {

    private final String key;
    private final String value;

    public CacheEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
