/*
 * Groups three fixed values for event transport: a package-name string, DbSchema.VERSION and
 * CacheConfig.DEFAULT.
 */
package unnamed;

public abstract class TransportConstants {
    public static String getEventsPackageName() {
        return "com.google.android.datatransport.events";
    }

    public static int getEventsDefaults() {
        return DbSchema.VERSION;
    }

    public static CacheConfig getEventsSchema() {
        return CacheConfig.DEFAULT;
    }
}
