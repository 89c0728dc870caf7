// Stand-in for Realm (io.realm): reflection view of a model class (a RealmObject subclass).
// Not a Realm API class; it replaces the schema that Realm's annotation processor generates.
// Persisted fields are the instance fields that are not static, transient, final or @Ignore.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ModelClass {

    private static final Map<Class<?>, ModelClass> CACHE = new ConcurrentHashMap<>();

    final Class<?> type;
    /** Persisted fields, superclass fields first. */
    final List<Field> fields = new ArrayList<>();
    /** Persisted fields whose type is a RealmObject or a RealmList. */
    final List<Field> links = new ArrayList<>();
    /** The field annotated with @PrimaryKey, or null. */
    final Field primaryKey;
    private final Map<String, Field> byName = new LinkedHashMap<>();

    private ModelClass(Class<?> type) {
        this.type = type;
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        Field key = null;
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || Modifier.isFinal(mod)
                        || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
                byName.put(f.getName(), f);
                if (RealmObject.class.isAssignableFrom(f.getType()) || RealmList.class.isAssignableFrom(f.getType())) {
                    links.add(f);
                }
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    if (key != null) {
                        throw new IllegalStateException("Class " + type.getSimpleName() + " has more than one @PrimaryKey field");
                    }
                    key = f;
                }
            }
        }
        primaryKey = key;
    }

    static ModelClass of(Class<?> type) {
        return CACHE.computeIfAbsent(type, ModelClass::new);
    }

    Field field(String name) {
        return byName.get(name);
    }

    RealmObject newInstance() {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new io.realm.exceptions.RealmException(
                    "Could not create an instance of " + type.getName() + ": a model class needs a no-argument constructor", e);
        }
    }

    Object primaryKeyOf(Object object) {
        return normalize(get(primaryKey, object));
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Integral numbers compare as Long, so an Integer key finds an int field and vice versa. */
    static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }

    // ---- field paths used by queries and sorting ("lastActivity.time") ----

    static Field[] path(Class<?> type, String fieldPath) {
        if (fieldPath == null || fieldPath.isEmpty()) {
            throw new IllegalArgumentException("Non-empty field name required.");
        }
        String[] names = fieldPath.split("\\.");
        Field[] path = new Field[names.length];
        Class<?> current = type;
        for (int i = 0; i < names.length; i++) {
            Field f = of(current).field(names[i]);
            if (f == null) {
                throw new IllegalArgumentException(String.format(Locale.US,
                        "Invalid query: field '%s' not found in class '%s'.", names[i], current.getSimpleName()));
            }
            path[i] = f;
            if (i < names.length - 1) {
                // Only a field whose type is a single RealmObject may lead on to the next name, so
                // a path through a RealmList field, such as "items.name", throws
                // IllegalArgumentException in this stub; Realm accepts such link queries over
                // lists.
                if (!RealmObject.class.isAssignableFrom(f.getType())) {
                    throw new IllegalArgumentException(String.format(Locale.US,
                            "Invalid query: field '%s' in class '%s' is not a link to another object.", names[i], current.getSimpleName()));
                }
                current = f.getType();
            }
        }
        return path;
    }

    /** Follows the path from the row; a null link on the way gives null. */
    static Object read(Object row, Field[] path) {
        Object value = row;
        for (Field f : path) {
            if (value == null) {
                return null;
            }
            value = get(f, value);
        }
        return value;
    }

    /** Ordering used by sort: null first, then numbers, strings, booleans and dates by value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return 0;
    }
}
