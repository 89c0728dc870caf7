/*
 * Persists queued chat messages and keyed cache strings in one SQLite file, with one shared helper
 * per application context. Messages are stored as Gson JSON and read back in row order. Because
 * message_id is unique, inserting the same message again replaces its row. Callers delete rows by
 * message id or by conversation.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Unsent outgoing messages kept on disk (SQLite), so ChatService can queue them again after a
 * restart. A row holds the message id, its conversation and the queued message as JSON. Values
 * kept under a key (CacheEntry, e.g. the check-in's last Foursquare answer) are in a second table.
 */
public class OfflineStore extends SQLiteOpenHelper {

    private static final String TABLE = "offline_messages";
    private static final String CACHE_TABLE = "cache";
    /**
     * The shared store; getInstance replaces it when called with a different application context.
     */
    private static OfflineStore instance;
    private final Gson gson = new Gson();

    public OfflineStore(Context context) {
        super(context, "offline_messages.db", null, 1);
    }

    /** The store of the application the context belongs to. */
    public static synchronized OfflineStore getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new OfflineStore(application);
            instance.application = application;
        }
        return instance;
    }

    private Context application;

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id growing across deletes, so ordering by _id in getAll gives the
        // order in which rows were last written.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "message_id TEXT UNIQUE, room_id TEXT, content TEXT)");
        db.execSQL("CREATE TABLE " + CACHE_TABLE + " (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables, so queued messages and cached values are lost
        // rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + CACHE_TABLE);
        onCreate(db);
    }

    public boolean insert(QueuedMessage message) {
        ContentValues values = new ContentValues();
        values.put("message_id", message.getChatMessageModel().getId());
        values.put("room_id", message.getConversationId());
        values.put("content", gson.toJson(message));
        // CONFLICT_REPLACE on the unique message_id deletes the old row and inserts a new one with
        // a larger _id, so a re-queued message moves to the end of getAll. A return of -1 means
        // the insert failed.
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public ArrayList<QueuedMessage> getAll() {
        ArrayList<QueuedMessage> messages = new ArrayList<>();
        // Try-with-resources closes the cursor even if Gson throws on a malformed row.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"content"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                messages.add(gson.fromJson(cursor.getString(0), QueuedMessage.class));
            }
        }
        return messages;
    }

    public void delete(String messageId) {
        getWritableDatabase().delete(TABLE, "message_id = ?", new String[]{messageId});
    }

    public void deleteConversation(String conversationId) {
        getWritableDatabase().delete(TABLE, "room_id = ?", new String[]{conversationId});
    }

    public void save(CacheEntry entry) {
        ContentValues values = new ContentValues();
        values.put("key", entry.getKey());
        values.put("value", entry.getValue());
        // Key is the primary key, so saving an existing key overwrites its value, and the result
        // is not checked.
        getWritableDatabase().insertWithOnConflict(CACHE_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The entry kept under the key, or null. */
    public CacheEntry find(String key) {
        try (Cursor cursor = getReadableDatabase().query(CACHE_TABLE, new String[]{"value"}, "key = ?", new String[]{key}, null, null, null)) {
            // The primary key allows at most one row, so only the first is read.
            return cursor.moveToFirst() ? new CacheEntry(key, cursor.getString(0)) : null;
        }
    }
}
