// Stand-in for Realm (io.realm): the in-memory database behind every Realm instance opened with
// one file path. Not a Realm API class. Rows are the model objects themselves ("managed" objects):
// a query returns the stored instances, so a setter called inside a transaction changes the data.
// A write transaction holds the store's write lock, keeps a snapshot of every row to roll back on
// cancel, and on commit compares against it to tell the change listeners what changed.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

/**
 * Keeps one in-memory store per configured file path, with a count of open instances and tables of
 * managed model objects keyed by class. Writes go through a write transaction: beginTransaction
 * takes a reentrant lock held by one thread and snapshots every row's fields. copyIn and delete
 * change the tables under the store's monitor and bump version. Commit diffs the tables against
 * the snapshot and hands the changed rows to the registered listeners, while cancel restores the
 * snapshot. Queries filter and sort a copy of a table. A migration runs inside acquire, in its own
 * transaction, before the instance count grows.
 */
final class RealmStore {

    /** Called after a commit that changed something; the set holds the inserted, deleted and modified rows. */
    interface ChangeListener {
        void onChange(Set<RealmObject> changed);
    }

    /**
     * Unlike Realm, which keeps each Realm in a file that outlives the process, the data lives
     * only in this map and is gone when the process ends.
     */
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    final String path;
    long schemaVersion;
    /** Bumped on every insert, delete, commit with changes and rollback; results re-run their query when it moves. */
    volatile long version;
    private int openInstances;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final Map<String, RealmObjectSchema> schemas = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private Snapshot snapshot;
    private final List<Registration> listeners = new CopyOnWriteArrayList<>();

    private RealmStore(String path, long schemaVersion) {
        this.path = path;
        this.schemaVersion = schemaVersion;
    }

    // ---- opening, closing and deleting ----

    /** Opens (or creates) the store of the configuration's path, running its migration when the version grew. */
    static synchronized RealmStore acquire(RealmConfiguration configuration) {
        String path = configuration.getPath();
        RealmStore store = STORES.get(path);
        if (store == null) {
            store = new RealmStore(path, configuration.schemaVersion);
            STORES.put(path, store);
        } else if (store.schemaVersion != configuration.schemaVersion) {
            if (configuration.schemaVersion < store.schemaVersion) {
                throw new IllegalArgumentException(String.format(Locale.US,
                        "Provided schema version %d is less than last set version %d.",
                        configuration.schemaVersion, store.schemaVersion));
            }
            if (store.openInstances > 0) {
                throw new IllegalArgumentException("Configurations cannot be different if used to open the same file. "
                        + "The schema version differs from the one of the open Realm " + path);
            }
            if (configuration.migration == null) {
                throw new RealmMigrationNeededException(path, String.format(Locale.US,
                        "Realm at %s needs a migration from schema version %d to %d, and no migration was given.",
                        path, store.schemaVersion, configuration.schemaVersion));
            }
            store.migrate(configuration);
        }
        store.openInstances++;
        return store;
    }

    static synchronized void release(RealmStore store) {
        store.openInstances--;
    }

    /**
     * Unlike Realm.deleteRealm, which removes the file from disk, this only drops the store from
     * the map and marks its rows invalid.
     */
    static synchronized boolean delete(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.getPath());
        if (store == null) {
            return true;
        }
        if (store.openInstances > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                    + "Remaining open instances: " + store.openInstances);
        }
        STORES.remove(configuration.getPath());
        synchronized (store) {
            for (List<RealmObject> table : store.tables.values()) {
                for (RealmObject row : table) {
                    row.realmDeleted = true;
                }
            }
        }
        return true;
    }

    private void migrate(RealmConfiguration configuration) {
        DynamicRealm realm = new DynamicRealm(configuration, this);
        beginTransaction();
        try {
            configuration.migration.migrate(realm, schemaVersion, configuration.schemaVersion);
            schemaVersion = configuration.schemaVersion;
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        } finally {
            realm.closed = true;
        }
    }

    // ---- transactions ----

    void beginTransaction() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        writeLock.lock();
        synchronized (this) {
            snapshot = new Snapshot(tables);
        }
    }

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void commitTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        Set<RealmObject> changed;
        synchronized (this) {
            changed = snapshot.changes(tables);
            snapshot = null;
            if (!changed.isEmpty()) {
                version++;
            }
        }
        writeLock.unlock();
        if (!changed.isEmpty()) {
            notifyListeners(Collections.unmodifiableSet(changed));
        }
    }

    void cancelTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction");
        }
        synchronized (this) {
            snapshot.restore(this);
            snapshot = null;
            version++;
        }
        writeLock.unlock();
    }

    // ---- reading ----

    synchronized void register(Class<?> type) {
        table(type);
    }

    private List<RealmObject> table(Class<?> type) {
        return tables.computeIfAbsent(type, k -> new ArrayList<>());
    }

    /** The rows of the class that pass the filter, in table order or sorted by the comparator. */
    <E extends RealmObject> List<E> query(Class<E> type, Predicate<Object> filter, Comparator<Object> order) {
        List<RealmObject> rows;
        synchronized (this) {
            rows = new ArrayList<>(table(type));
        }
        List<E> result = new ArrayList<>();
        for (RealmObject row : rows) {
            if (filter == null || filter.test(row)) {
                result.add(type.cast(row));
            }
        }
        if (order != null) {
            result.sort(order);
        }
        return result;
    }

    // ---- writing ----

    /**
     * Stores an unmanaged object and what it links to, and returns the managed object. With a
     * primary key, a stored row with the same key is overwritten when update is true and is an
     * error otherwise; without one a new row is added. An object already managed here is returned
     * as it is.
     */
    RealmObject copyIn(RealmObject source, boolean update, Map<RealmObject, RealmObject> done) {
        if (source == null) {
            return null;
        }
        if (source.realmStore == this) {
            if (source.realmDeleted) {
                throw new IllegalArgumentException("Only valid managed objects can be copied into Realm.");
            }
            return source;
        }
        RealmObject known = done.get(source);
        if (known != null) {
            return known;
        }
        checkInTransaction();
        ModelClass model = ModelClass.of(source.getClass());
        RealmObject target = null;
        synchronized (this) {
            List<RealmObject> table = table(source.getClass());
            if (model.primaryKey != null) {
                Object key = model.primaryKeyOf(source);
                for (RealmObject row : table) {
                    if (Objects.equals(model.primaryKeyOf(row), key)) {
                        target = row;
                        break;
                    }
                }
                if (target != null && !update) {
                    throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key
                            + " in " + source.getClass().getSimpleName());
                }
            }
            if (target == null) {
                target = model.newInstance();
                target.realmStore = this;
                table.add(target);
                version++;
            }
        }
        done.put(source, target);
        for (Field field : model.fields) {
            Object value = ModelClass.get(field, source);
            if (value instanceof RealmObject) {
                value = copyIn((RealmObject) value, update, done);
            } else if (value instanceof RealmList || (value == null && RealmList.class.isAssignableFrom(field.getType()))) {
                value = managedList(ModelClass.get(field, target), (RealmList<?>) value, update, done);
            } else if (value instanceof byte[]) {
                value = ((byte[]) value).clone();
            }
            ModelClass.set(field, target, value);
        }
        return target;
    }

    private RealmList<Object> managedList(Object current, RealmList<?> source, boolean update, Map<RealmObject, RealmObject> done) {
        List<Object> values = source == null ? Collections.emptyList() : new ArrayList<>(source.items);
        @SuppressWarnings("unchecked")
        RealmList<Object> list = current instanceof RealmList && ((RealmList<?>) current).store == this
                ? (RealmList<Object>) current : new RealmList<>();
        list.store = this;
        list.items.clear();
        for (Object value : values) {
            list.items.add(value instanceof RealmObject ? copyIn((RealmObject) value, update, done) : value);
        }
        return list;
    }

    /** Removes the rows; links to them become null and lists drop them, as in Realm. */
    void delete(Collection<? extends RealmObject> objects) {
        checkInTransaction();
        Set<RealmObject> gone = identitySet();
        synchronized (this) {
            for (RealmObject object : objects) {
                if (object != null && object.realmStore == this && !object.realmDeleted) {
                    gone.add(object);
                }
            }
            if (gone.isEmpty()) {
                return;
            }
            for (List<RealmObject> table : tables.values()) {
                table.removeIf(gone::contains);
            }
            for (RealmObject object : gone) {
                object.realmDeleted = true;
            }
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject row : table) {
                    for (Field field : ModelClass.of(row.getClass()).links) {
                        Object value = ModelClass.get(field, row);
                        if (value instanceof RealmObject && gone.contains(value)) {
                            ModelClass.set(field, row, null);
                        } else if (value instanceof RealmList) {
                            ((RealmList<?>) value).items.removeIf(gone::contains);
                        }
                    }
                }
            }
            version++;
        }
    }

    /** A deep unmanaged copy of a managed object; shared and circular links stay shared in the copy. */
    static RealmObject copyOut(RealmObject source, Map<RealmObject, RealmObject> done) {
        if (source == null) {
            return null;
        }
        RealmObject known = done.get(source);
        if (known != null) {
            return known;
        }
        ModelClass model = ModelClass.of(source.getClass());
        RealmObject copy = model.newInstance();
        done.put(source, copy);
        for (Field field : model.fields) {
            Object value = ModelClass.get(field, source);
            if (value instanceof RealmObject) {
                value = copyOut((RealmObject) value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : ((RealmList<?>) value).items) {
                    list.items.add(item instanceof RealmObject ? copyOut((RealmObject) item, done) : item);
                }
                value = list;
            } else if (value instanceof byte[]) {
                value = ((byte[]) value).clone();
            }
            ModelClass.set(field, copy, value);
        }
        return copy;
    }

    // ---- change listeners ----

    /**
     * Registers a listener and returns what unregisters it. A listener registered on a Looper
     * thread is called through that Looper, as Realm delivers notifications; otherwise it is
     * called on the committing thread.
     */
    Runnable addListener(ChangeListener listener) {
        // Unlike Realm, which throws IllegalStateException when a listener is added on a thread
        // without a Looper, this stub accepts it and calls it synchronously on the committing
        // thread, after the write lock has been released.
        Registration registration = new Registration(Looper.myLooper(), listener);
        listeners.add(registration);
        return () -> listeners.remove(registration);
    }

    private void notifyListeners(Set<RealmObject> changed) {
        for (Registration registration : listeners) {
            if (registration.looper != null) {
                new Handler(registration.looper).post(() -> {
                    if (listeners.contains(registration)) {
                        registration.listener.onChange(changed);
                    }
                });
            } else {
                registration.listener.onChange(changed);
            }
        }
    }

    /** True when the object, or an object it links to directly, is among the changed rows. */
    static boolean touches(RealmObject object, Set<RealmObject> changed) {
        if (changed.contains(object)) {
            return true;
        }
        for (Field field : ModelClass.of(object.getClass()).links) {
            Object value = ModelClass.get(field, object);
            if (value instanceof RealmObject && changed.contains(value)) {
                return true;
            }
            if (value instanceof RealmList) {
                for (Object item : ((RealmList<?>) value).items) {
                    if (changed.contains(item)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ---- schema records used by migrations ----

    /**
     * The recorded schema of a class, or null when the class is unknown here. A class is known
     * once a migration created it or once its table was used. Schema changes are recorded and
     * checked against each other only: the rows are always instances of the current model class.
     */
    synchronized RealmObjectSchema schema(String className) {
        RealmObjectSchema schema = schemas.get(className);
        if (schema == null && hasTable(className)) {
            schema = new RealmObjectSchema(this, className);
            schemas.put(className, schema);
        }
        return schema;
    }

    synchronized RealmObjectSchema createSchema(String className) {
        checkInTransaction();
        if (schemas.containsKey(className) || hasTable(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(this, className);
        schemas.put(className, schema);
        return schema;
    }

    private boolean hasTable(String className) {
        for (Class<?> type : tables.keySet()) {
            if (type.getSimpleName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    static Set<RealmObject> identitySet() {
        return Collections.newSetFromMap(new IdentityHashMap<>());
    }

    private static final class Registration {
        final Looper looper;
        final ChangeListener listener;

        Registration(Looper looper, ChangeListener listener) {
            this.looper = looper;
            this.listener = listener;
        }
    }

    /** The rows and their field values at the start of a write transaction. */
    private static final class Snapshot {
        private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        private final Map<RealmObject, Object[]> values = new IdentityHashMap<>();

        Snapshot(Map<Class<?>, List<RealmObject>> current) {
            for (Map.Entry<Class<?>, List<RealmObject>> entry : current.entrySet()) {
                tables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (RealmObject row : entry.getValue()) {
                    values.put(row, capture(row));
                }
            }
        }

        private static Object[] capture(RealmObject row) {
            List<Field> fields = ModelClass.of(row.getClass()).fields;
            Object[] saved = new Object[fields.size()];
            for (int i = 0; i < saved.length; i++) {
                Object value = ModelClass.get(fields.get(i), row);
                saved[i] = value instanceof RealmList ? new ListState((RealmList<?>) value) : value;
            }
            return saved;
        }

        /** Rows inserted, deleted or modified since the snapshot. */
        Set<RealmObject> changes(Map<Class<?>, List<RealmObject>> current) {
            Set<RealmObject> changed = identitySet();
            Set<RealmObject> present = identitySet();
            for (List<RealmObject> table : current.values()) {
                present.addAll(table);
            }
            for (Map.Entry<RealmObject, Object[]> entry : values.entrySet()) {
                if (!present.contains(entry.getKey()) || differs(entry.getKey(), entry.getValue())) {
                    changed.add(entry.getKey());
                }
            }
            for (RealmObject row : present) {
                if (!values.containsKey(row)) {
                    changed.add(row);
                }
            }
            return changed;
        }

        private static boolean differs(RealmObject row, Object[] saved) {
            List<Field> fields = ModelClass.of(row.getClass()).fields;
            for (int i = 0; i < saved.length; i++) {
                Object now = ModelClass.get(fields.get(i), row);
                Object then = saved[i];
                if (then instanceof ListState) {
                    ListState state = (ListState) then;
                    if (now != state.list || !sameItems(state.list.items, state.items)) {
                        return true;
                    }
                } else if (now instanceof byte[] && then instanceof byte[]) {
                    if (!Arrays.equals((byte[]) now, (byte[]) then)) {
                        return true;
                    }
                } else if (now instanceof RealmObject || then instanceof RealmObject) {
                    if (now != then) {
                        return true;
                    }
                } else if (!Objects.equals(now, then)) {
                    return true;
                }
            }
            return false;
        }

        private static boolean sameItems(List<?> a, List<?> b) {
            if (a.size() != b.size()) {
                return false;
            }
            for (int i = 0; i < a.size(); i++) {
                if (a.get(i) != b.get(i)) {
                    return false;
                }
            }
            return true;
        }

        /** Puts every table, row, field and list back as it was; rows added since become invalid. */
        void restore(RealmStore store) {
            Set<RealmObject> present = identitySet();
            for (List<RealmObject> table : store.tables.values()) {
                present.addAll(table);
            }
            store.tables.clear();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
                store.tables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            for (RealmObject row : present) {
                if (!values.containsKey(row)) {
                    row.realmDeleted = true;
                }
            }
            for (Map.Entry<RealmObject, Object[]> entry : values.entrySet()) {
                RealmObject row = entry.getKey();
                List<Field> fields = ModelClass.of(row.getClass()).fields;
                Object[] saved = entry.getValue();
                for (int i = 0; i < saved.length; i++) {
                    if (saved[i] instanceof ListState) {
                        ListState state = (ListState) saved[i];
                        state.list.items.clear();
                        state.list.items.addAll(state.items);
                        ModelClass.set(fields.get(i), row, state.list);
                    } else {
                        ModelClass.set(fields.get(i), row, saved[i]);
                    }
                }
                row.realmStore = store;
                row.realmDeleted = false;
            }
        }
    }

    private static final class ListState {
        final RealmList<Object> list;
        final List<Object> items;

        @SuppressWarnings("unchecked")
        ListState(RealmList<?> list) {
            this.list = (RealmList<Object>) list;
            this.items = new ArrayList<>(list.items);
        }
    }
}
