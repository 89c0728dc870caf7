// Stand-in for Realm's io.realm.RealmQuery: builds a filter over the rows of one model class.
// Conditions are joined by AND; or() starts an alternative, which binds looser than AND
// (a.or().b.c means a OR (b AND c)); not() negates the next condition or group; beginGroup() and
// endGroup() bracket. Field names may follow links: "lastActivity.time".
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Builds the row filter as a stack of Group levels. Each condition becomes a predicate added to
 * the current AND list of the top group, or() opens a new alternative, and beginGroup() and
 * endGroup() push and pop levels, with a popped group folded into its parent as one predicate.
 * Running the query checks that the brackets are balanced, then hands the root predicate and the
 * chained sort comparator to the in-memory store, which filters and sorts a copy of the table.
 */
public class RealmQuery<E extends RealmObject> {

    private final BaseRealm realm;
    private final Class<E> clazz;
    private final Deque<Group> groups = new ArrayDeque<>();
    private boolean negateNext;
    private Comparator<Object> order;

    RealmQuery(BaseRealm realm, Class<E> clazz) {
        realm.checkIfValid();
        this.realm = realm;
        this.clazz = clazz;
        realm.store.register(clazz);
        groups.push(new Group(false));
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        Field[] path = path(fieldName, Kind.STRING);
        return add(row -> {
            Object current = ModelClass.read(row, path);
            if (value == null || current == null) {
                return value == current;
            }
            return casing == Case.INSENSITIVE ? value.equalsIgnoreCase((String) current) : value.equals(current);
        });
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(integerEquals(fieldName, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(integerEquals(fieldName, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        Field[] path = path(fieldName, Kind.BOOLEAN);
        return add(row -> java.util.Objects.equals(ModelClass.read(row, path), value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(integerEquals(fieldName, value).negate());
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        Field[] path = path(fieldName, Kind.INTEGER);
        return add(row -> {
            Object current = ModelClass.read(row, path);
            return current != null && ((Number) current).longValue() > value;
        });
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        Field[] path = path(fieldName, Kind.STRING);
        return add(row -> {
            Object current = ModelClass.read(row, path);
            if (value == null || current == null) {
                return false;
            }
            if (casing == Case.INSENSITIVE) {
                return ((String) current).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            }
            return ((String) current).contains(value);
        });
    }

    private Predicate<Object> integerEquals(String fieldName, Number value) {
        Field[] path = path(fieldName, Kind.INTEGER);
        return row -> {
            Object current = ModelClass.read(row, path);
            if (value == null || current == null) {
                return value == current;
            }
            return ((Number) current).longValue() == value.longValue();
        };
    }

    // ---- logic ----

    /** Conditions are joined by AND anyway; this only reads better. */
    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        Group group = groups.peek();
        if (negateNext || group.last().isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        group.branches.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group(negateNext));
        negateNext = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Unbalanced group: endGroup() without beginGroup()");
        }
        Group group = groups.pop();
        Predicate<Object> condition = group.condition();
        groups.peek().last().add(group.negated ? condition.negate() : condition);
        return this;
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        realm.checkIfValid();
        groups.peek().last().add(negateNext ? condition.negate() : condition);
        negateNext = false;
        return this;
    }

    // ---- sorting ----

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[] {fieldName}, new Sort[] {sortOrder});
    }

    /** The first field orders first. A later sort() call takes precedence; earlier ones break its ties. */
    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        order = RealmResults.then(RealmResults.comparator(clazz, fieldNames, sortOrders), order);
        return this;
    }

    // ---- running ----

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, filter(), order);
    }

    /** Runs at once: the results are loaded when this returns. */
    public RealmResults<E> findAllAsync() {
        // Unlike Realm, which returns at once with results that stay empty until the background
        // query finishes and isLoaded() turns true, this stub runs the query on the calling
        // thread.
        return findAll();
    }

    /** The first matching row in sort order, or null. */
    public E findFirst() {
        realm.checkIfValid();
        List<E> rows = realm.store.query(clazz, filter(), order);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Runs at once. Without a match it returns an object that is managed but not valid, as an
     * async query that found nothing does.
     */
    public E findFirstAsync() {
        // This also runs synchronously, whereas in Realm the returned object is not loaded yet and
        // fills in later.
        E first = findFirst();
        if (first != null) {
            return first;
        }
        E empty = clazz.cast(ModelClass.of(clazz).newInstance());
        empty.realmStore = realm.store;
        empty.realmDeleted = true;
        return empty;
    }

    private Predicate<Object> filter() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Unbalanced group: beginGroup() without endGroup()");
        }
        if (negateNext) {
            throw new UnsupportedOperationException("Missing condition after NOT");
        }
        return groups.peek().condition();
    }

    // ---- field checks ----

    private enum Kind { STRING, INTEGER, BOOLEAN }

    private Field[] path(String fieldName, Kind kind) {
        Field[] path = ModelClass.path(clazz, fieldName);
        Class<?> type = path[path.length - 1].getType();
        boolean fits;
        switch (kind) {
            case STRING:
                fits = type == String.class;
                break;
            case INTEGER:
                fits = type == int.class || type == long.class || type == short.class || type == byte.class
                        || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class;
                break;
            default:
                fits = type == boolean.class || type == Boolean.class;
                break;
        }
        if (!fits) {
            throw new IllegalArgumentException(String.format(Locale.US,
                    "Field '%s': type mismatch. Was %s, expected %s.", fieldName, type.getSimpleName(), kind));
        }
        return path;
    }

    /** One bracket level: alternatives (OR) of condition lists (AND). */
    private static final class Group {
        final boolean negated;
        final List<List<Predicate<Object>>> branches = new ArrayList<>();

        Group(boolean negated) {
            this.negated = negated;
            branches.add(new ArrayList<>());
        }

        List<Predicate<Object>> last() {
            return branches.get(branches.size() - 1);
        }

        Predicate<Object> condition() {
            if (branches.size() > 1 && last().isEmpty()) {
                throw new UnsupportedOperationException("Missing right-hand side of OR");
            }
            List<List<Predicate<Object>>> alternatives = new ArrayList<>();
            for (List<Predicate<Object>> branch : branches) {
                alternatives.add(new ArrayList<>(branch));
            }
            return row -> {
                for (List<Predicate<Object>> branch : alternatives) {
                    boolean all = true;
                    for (Predicate<Object> condition : branch) {
                        if (!condition.test(row)) {
                            all = false;
                            break;
                        }
                    }
                    if (all) {
                        return true;
                    }
                }
                return false;
            };
        }
    }
}
