/*
 * Stand-in for Realm Java's io.realm.RealmObject (see io.realm.Realm).
 */
package io.realm;

/**
 * Base class of the models. An object returned by a query is the stored row itself (managed), so
 * setting its fields inside a transaction changes the row.
 */
public abstract class RealmObject {
    /** The store holding this row, or null while the object is unmanaged. */
    transient Realm.Store realmStore;

    /**
     * Removes this managed object from its store.
     */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("Object is not managed by Realm");
        }
        realmStore.remove(this);
        realmStore = null;
    }
}
