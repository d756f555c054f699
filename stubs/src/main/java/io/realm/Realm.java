/*
 * Stand-in for Realm Java (io.realm.Realm), whose native library no JVM can load: an in-memory,
 * reflection-based store with the members the project calls. Each configuration name in the app's
 * files directory (as Realm.init found it) has one store shared by all threads; write transactions are serialised by a lock, and cancelling one
 * restores which rows each table held. Nothing is written to disk.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One open handle on a store.
 */
public class Realm {
    static final String DEFAULT_REALM_NAME = "default.realm";

    private static final Map<String, Store> STORES = new HashMap<>();
    private static String directory = "";
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "realm-async");
        thread.setDaemon(true);
        return thread;
    });

    private final RealmConfiguration configuration;
    final Store store;
    private Map<Class<?>, List<RealmObject>> snapshot;
    private boolean closed;

    /**
     * Each call makes a new Realm object, and all of them, on any thread, share one Store; Realm
     * instead caches one reference-counted instance per thread and confines it to that thread.
     */
    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        synchronized (STORES) {
            String path = directory + "/" + configuration.name;
            Store s = STORES.get(path);
            if (s == null) {
                s = new Store();
                STORES.put(path, s);
            }
            this.store = s;
        }
    }

    /**
     * Stores opened from now on belong to this app's files directory, as Realm's files would.
     */
    public static void init(Context context) {
        directory = context.getFilesDir().getPath();
    }

    public static Realm getDefaultInstance() {
        // Always opens "default.realm", even before Realm.init; Realm throws until init has run
        // and uses any configuration given to setDefaultConfiguration.
        return new Realm(new RealmConfiguration.Builder().build());
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    /**
     * Waits for any other thread's write transaction, then starts this one.
     */
    public void beginTransaction() {
        // The lock is reentrant, so a second beginTransaction on the same Realm goes through and
        // replaces the snapshot; Realm throws IllegalStateException when already in a write
        // transaction.
        store.writeLock.lock();
        snapshot = store.snapshot();
    }

    public void commitTransaction() {
        snapshot = null;
        store.writeLock.unlock();
        store.notifyChanged();
    }

    /**
     * Puts back the rows each table held when the transaction began.
     */
    public void cancelTransaction() {
        // Only the set of rows in each table comes back; field values set on managed rows during
        // the transaction stay changed, whereas Realm rolls back every change.
        store.restore(snapshot);
        snapshot = null;
        store.writeLock.unlock();
    }

    public boolean isInTransaction() {
        return snapshot != null;
    }

    public void close() {
        if (isInTransaction()) {
            cancelTransaction();
        }
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Neither this method nor any other here checks whether the Realm is closed; Realm throws
     * IllegalStateException on a closed instance.
     */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz, null);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        for (RealmObject row : store.rows(clazz)) {
            row.deleteFromRealm();
        }
    }

    /**
     * Stores a copy of the object; the object itself stays unmanaged.
     */
    public void insert(RealmObject object) {
        // No write transaction is required here; Realm throws IllegalStateException when insert or
        // copyToRealmOrUpdate runs outside one.
        Field key = primaryKey(object.getClass());
        if (key != null && find(object.getClass(), key, read(key, object)) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + read(key, object));
        }
        store.add(copy(object, store));
    }

    public void insert(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            insert(object);
        }
    }

    /**
     * Stores a copy, or overwrites the fields of the row with the same primary key, and returns
     * the managed row.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Field key = primaryKey(object.getClass());
        @SuppressWarnings("unchecked")
        E row = key == null ? null : (E) find(object.getClass(), key, read(key, object));
        if (row == null) {
            row = copy(object, store);
            store.add(row);
        } else {
            copyFields(object, row, store);
        }
        return row;
    }

    /**
     * Returns an unmanaged deep copy.
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        // Any object is copied, managed or not; Realm throws IllegalArgumentException for an
        // unmanaged object.
        return copy(object, null);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object, null));
        }
        return copies;
    }

    /**
     * Runs the transaction on a background thread with its own Realm.
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction) {
        final Future<?> future = ASYNC.submit(() -> {
            Realm realm = Realm.getInstance(configuration);
            try {
                realm.beginTransaction();
                transaction.execute(realm);
                realm.commitTransaction();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                realm.close();
            }
        });
        return new RealmAsyncTask() {
            @Override
            public void cancel() {
                future.cancel(false);
            }

            @Override
            public boolean isCancelled() {
                return future.isCancelled();
            }
        };
    }

    private RealmObject find(Class<?> clazz, Field key, Object value) {
        for (RealmObject row : store.rows(clazz)) {
            if (Objects.equals(read(key, row), value)) {
                return row;
            }
        }
        return null;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /**
     * The persisted fields of a model class and its superclasses up to RealmObject.
     */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object, Store managedBy) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copyFields(object, copy, managedBy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies every field, copying linked objects and lists deeply.
     */
    @SuppressWarnings("unchecked")
    private static void copyFields(RealmObject from, RealmObject to, Store managedBy) {
        try {
            for (Field field : fields(from.getClass())) {
                Object value = field.get(from);
                if (value instanceof RealmObject) {
                    value = copy((RealmObject) value, managedBy);
                } else if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object element : (RealmList<Object>) value) {
                        list.add(element instanceof RealmObject ? copy((RealmObject) element, managedBy) : element);
                    }
                    value = list;
                }
                field.set(to, value);
            }
            to.realmStore = managedBy;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Work done inside a write transaction.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * The tables of one configuration name, shared by every Realm opened on it.
     */
    static final class Store {
        final ReentrantLock writeLock = new ReentrantLock();
        final List<RealmResults<?>> liveResults = new CopyOnWriteArrayList<>();
        private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

        synchronized List<RealmObject> rows(Class<?> clazz) {
            List<RealmObject> rows = tables.get(clazz);
            return rows == null ? new ArrayList<RealmObject>() : new ArrayList<>(rows);
        }

        synchronized void add(RealmObject row) {
            List<RealmObject> rows = tables.get(row.getClass());
            if (rows == null) {
                rows = new ArrayList<>();
                tables.put(row.getClass(), rows);
            }
            rows.add(row);
        }

        synchronized void remove(RealmObject row) {
            List<RealmObject> rows = tables.get(row.getClass());
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i) == row) {
                        rows.remove(i);
                        return;
                    }
                }
            }
        }

        synchronized Map<Class<?>, List<RealmObject>> snapshot() {
            Map<Class<?>, List<RealmObject>> copy = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                copy.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
            return copy;
        }

        synchronized void restore(Map<Class<?>, List<RealmObject>> snapshot) {
            tables.clear();
            tables.putAll(snapshot);
            for (List<RealmObject> rows : tables.values()) {
                for (RealmObject row : rows) {
                    row.realmStore = this;
                }
            }
        }

        void notifyChanged() {
            for (RealmResults<?> results : liveResults) {
                results.changed();
            }
        }
    }
}
