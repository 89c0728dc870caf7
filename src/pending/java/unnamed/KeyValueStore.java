/*
 * Declares a store keyed by a server ID string. It has four insert variants, each taking a
 * different set of fields, plus lookups for presence, the stored entry, and two boolean checks for
 * each ID.
 */
package unnamed;

public interface KeyValueStore {
    void insertRecord(String serverID, int moduleID, String message, int stacktrace, long timestamp, long fid, boolean sent, int levelID, String userID, String nameSpace);

    void insertTimed(String serverID, String message, long timestamp);

    void insertDetailed(String serverID, String namespace, String message, String stacktrace, String notes, int msgtype, String data);

    void insertFlagged(String serverID, String projectId, String installationId, boolean active);

    boolean contains(String serverID);

    StoredEntry find(String serverID);

    boolean isEnabled(String serverID);

    boolean isCached(String serverID);
}
