// Stand-in for Realm's io.realm.RealmResults: the live result of a query. It re-runs its query
// whenever the Realm's data changed since the last read, so it always shows the current rows.
// Iterating works on a copy taken when the iterator is made, so rows may be deleted meanwhile.
package io.realm;

import io.reactivex.Observable;
import io.realm.rx.CollectionChange;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final BaseRealm realm;
    private final Class<E> clazz;
    private final Predicate<Object> filter;
    private final Comparator<Object> order;
    private List<E> rows;
    private long rowsVersion;

    RealmResults(BaseRealm realm, Class<E> clazz, Predicate<Object> filter, Comparator<Object> order) {
        this.realm = realm;
        this.clazz = clazz;
        this.filter = filter;
        this.order = order;
    }

    private List<E> rows() {
        realm.checkIfValid();
        long version = realm.store.version;
        if (rows == null || version != rowsVersion) {
            rows = realm.store.query(clazz, filter, order);
            rowsVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    /** The first row; the results must not be empty. */
    public E first() {
        List<E> current = rows();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(0);
    }

    /** The last row; the results must not be empty. */
    public E last() {
        List<E> current = rows();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(current.size() - 1);
    }

    /** The same rows sorted by the field; the previous order only breaks ties. */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        realm.checkIfValid();
        Comparator<Object> sorted = comparator(clazz, new String[] {fieldName}, new Sort[] {sortOrder});
        return new RealmResults<>(realm, clazz, filter, then(sorted, order));
    }

    /** Deletes every row of the results; must run inside a write transaction. False when there was none. */
    public boolean deleteAllFromRealm() {
        List<E> current = new ArrayList<>(rows());
        realm.store.checkInTransaction();
        if (current.isEmpty()) {
            return false;
        }
        realm.store.delete(current);
        return true;
    }

    /** False once the Realm that made the results is closed. */
    public boolean isValid() {
        return !realm.closed;
    }

    /**
     * Emits these results now and again after each commit that changed which rows they hold, or
     * changed one of the rows (or an object a row links to directly).
     */
    public Observable<CollectionChange<RealmResults<E>>> asChangesetObservable() {
        realm.checkIfValid();
        final RealmResults<E> self = this;
        return Observable.create(emitter -> {
            final List<List<E>> seen = new ArrayList<>();
            seen.add(new ArrayList<>(rows()));
            Runnable unregister = realm.store.addListener(changed -> {
                if (emitter.isDisposed() || realm.closed) {
                    return;
                }
                List<E> now = rows();
                if (!sameRows(seen.get(0), now) || anyTouched(now, changed)) {
                    seen.set(0, new ArrayList<>(now));
                    emitter.onNext(new CollectionChange<>(self));
                }
            });
            emitter.setCancellable(unregister::run);
            emitter.onNext(new CollectionChange<>(self));
        });
    }

    private static boolean sameRows(List<?> before, List<?> now) {
        if (before.size() != now.size()) {
            return false;
        }
        for (int i = 0; i < now.size(); i++) {
            if (before.get(i) != now.get(i)) {
                return false;
            }
        }
        return true;
    }

    private static boolean anyTouched(List<? extends RealmObject> rows, java.util.Set<RealmObject> changed) {
        for (RealmObject row : rows) {
            if (RealmStore.touches(row, changed)) {
                return true;
            }
        }
        return false;
    }

    // ---- ordering shared with RealmQuery ----

    static Comparator<Object> comparator(Class<?> clazz, String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames == null || sortOrders == null || fieldNames.length == 0 || fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders must match and be at least one.");
        }
        Comparator<Object> result = null;
        for (int i = 0; i < fieldNames.length; i++) {
            Field[] path = ModelClass.path(clazz, fieldNames[i]);
            Class<?> type = path[path.length - 1].getType();
            boolean sortable = type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
                    || type == String.class || type == java.util.Date.class;
            if (!sortable) {
                throw new IllegalArgumentException("Field '" + fieldNames[i] + "' cannot be used for sorting: it is a "
                        + type.getSimpleName());
            }
            Comparator<Object> byField = (a, b) -> ModelClass.compare(ModelClass.read(a, path), ModelClass.read(b, path));
            if (sortOrders[i] == Sort.DESCENDING) {
                byField = byField.reversed();
            }
            result = result == null ? byField : result.thenComparing(byField);
        }
        return result;
    }

    /** The new order, with the earlier order breaking its ties. */
    static Comparator<Object> then(Comparator<Object> newer, Comparator<Object> earlier) {
        return earlier == null ? newer : newer.thenComparing(earlier);
    }
}
