/*
 * Stand-in for Realm Java's io.realm.RealmAsyncTask (see io.realm.Realm).
 */
package io.realm;

/**
 * A transaction started by Realm.executeTransactionAsync.
 */
public interface RealmAsyncTask {
    void cancel();

    boolean isCancelled();
}
