// Stand-in for Realm (the served Realm needs Android native code): an in-memory database shared
// by every instance in the process. Rows are the model objects themselves, so they are live:
// a change made through one reference is seen through every query. A write transaction belongs to
// its thread, as in Realm: a second begin on that thread throws, and cancel restores the rows.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class Realm {
    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    /** This thread's open write: each table's rows and each row's field values at its begin. */
    private static final ThreadLocal<Map<Object, Object>> BEFORE = new ThreadLocal<>();

    /**
     * Needs no Realm.init or default configuration first, unlike Realm, which throws without one.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (TABLES) {
            return new RealmQuery<>(table(clazz));
        }
    }

    public void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        Map<Object, Object> before = new IdentityHashMap<>();
        synchronized (TABLES) {
            for (Map.Entry<Class<?>, List<Object>> table : TABLES.entrySet()) {
                before.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (Object row : table.getValue()) {
                    List<Object> values = new ArrayList<>();
                    for (Field field : fields(row)) values.add(get(row, field.getName()));
                    before.put(row, values);
                }
            }
        }
        BEFORE.set(before);
    }

    public void commitTransaction() {
        // Clears the saved state without checking that a transaction is open; Realm throws
        // IllegalStateException then.
        BEFORE.remove();
    }

    public boolean isInTransaction() {
        return BEFORE.get() != null;
    }

    @SuppressWarnings("unchecked")
    public void cancelTransaction() {
        synchronized (TABLES) {
            TABLES.clear();
            BEFORE.get().forEach((key, value) -> {
                if (key instanceof Class) {
                    TABLES.put((Class<?>) key, (List<Object>) value);
                } else {
                    List<Field> fields = fields(key);
                    for (int i = 0; i < fields.size(); i++) set(key, fields.get(i), ((List<Object>) value).get(i));
                }
            });
        }
        BEFORE.remove();
    }

    /**
     * Does nothing, while Realm counts open instances and releases the file at the last close.
     */
    public void close() {
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKey) {
        // No write-transaction check here; Realm throws IllegalStateException when creating
        // objects outside one.
        synchronized (TABLES) {
            if (find(clazz, primaryKey) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKey);
            }
            E row = newInstance(clazz);
            set(row, primaryKeyField(clazz), primaryKey);
            table(clazz).add(row);
            return row;
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        synchronized (TABLES) {
            // Stores the given object itself with no primary-key check, where Realm stores a copy,
            // returns that managed copy, and throws on a duplicate key.
            TABLES.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
            return object;
        }
    }

    /**
     * Sets every field named by a key of the JSON object on the row with the same primary key,
     * creating it when there is none. Fields the JSON does not name keep their values.
     */
    public <E extends RealmObject> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        synchronized (TABLES) {
            Field key = primaryKeyField(clazz);
            // A class with no primary key gets a new row here; Realm refuses such a class with
            // IllegalArgumentException.
            E row = key == null ? null : find(clazz, json.opt(key.getName()));
            if (row == null) {
                row = newInstance(clazz);
                table(clazz).add(row);
            }
            fill(row, json);
            return row;
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (TABLES) {
            TABLES.remove(clazz);
        }
    }

    public void deleteAll() {
        synchronized (TABLES) {
            TABLES.clear();
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> List<E> table(Class<E> clazz) {
        return (List<E>) TABLES.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    private static <E> E find(Class<E> clazz, Object primaryKey) {
        Field key = primaryKeyField(clazz);
        for (E row : table(clazz)) {
            Object value = get(row, key.getName());
            if (Objects.equals(value, primaryKey)
                    || value instanceof Number && primaryKey instanceof Number
                    && ((Number) value).longValue() == ((Number) primaryKey).longValue()) {
                return row;
            }
        }
        return null;
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static void fill(Object row, JSONObject json) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String name = keys.next();
            Field field;
            try {
                field = row.getClass().getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                continue;
            }
            Object value = json.isNull(name) ? null : json.opt(name);
            Class<?> type = field.getType();
            if (value instanceof JSONObject && RealmObject.class.isAssignableFrom(type)) {
                Object child = newInstance(type);
                fill(child, (JSONObject) value);
                value = child;
            } else if (value != null) {
                value = convert(value, type);
            }
            set(row, field, value);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        String text = String.valueOf(value);
        if (type == String.class) return text;
        if (type == int.class || type == Integer.class) return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text);
        if (type == long.class || type == Long.class) return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text);
        if (type == double.class || type == Double.class) return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text);
        if (type == float.class || type == Float.class) return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(text);
        if (type == boolean.class || type == Boolean.class) return value instanceof Boolean ? value : Boolean.parseBoolean(text);
        return value;
    }

    static Object get(Object row, String name) {
        try {
            Field field = row.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + name + " in " + row.getClass().getSimpleName(), e);
        }
    }

    private static void set(Object row, Field field, Object value) {
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        try {
            field.setAccessible(true);
            field.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Object row) {
        List<Field> fields = new ArrayList<>();
        for (Field field : row.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) fields.add(field);
        }
        return fields;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
