/*
 * Stand-in for Realm Java's io.realm.RealmQuery (see io.realm.Realm).
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Filters the rows of one table, or of a RealmResults, by field equality.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm.Store store;
    private final Class<E> clazz;
    private final List<E> source;
    private final Map<Field, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Realm.Store store, Class<E> clazz, List<E> source) {
        this.store = store;
        this.clazz = clazz;
        this.source = source;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        for (Field field : Realm.fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                conditions.put(field, value);
                return this;
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + clazz.getSimpleName());
    }

    /**
     * The first matching managed row, or null.
     */
    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, run());
    }

    /**
     * Results that are empty until the query has run on the caller's looper, which then notifies
     * the change listeners.
     */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = new RealmResults<>(this, new ArrayList<E>());
        results.changed();
        return results;
    }

    Realm.Store store() {
        return store;
    }

    Class<E> elementClass() {
        return clazz;
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> matches = new ArrayList<>();
        for (Object row : source != null ? new ArrayList<>(source) : store.rows(clazz)) {
            boolean match = true;
            for (Map.Entry<Field, Object> condition : conditions.entrySet()) {
                match &= Objects.equals(Realm.read(condition.getKey(), row), condition.getValue());
            }
            if (match) {
                matches.add((E) row);
            }
        }
        return matches;
    }
}
