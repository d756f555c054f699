/*
 * Stand-in for Realm Java's io.realm.RealmChangeListener (see io.realm.Realm).
 */
package io.realm;

/**
 * Called on the listener's looper after a write transaction has been committed.
 */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
