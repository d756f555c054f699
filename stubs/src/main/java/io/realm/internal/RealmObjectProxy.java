/*
 * Stand-in for Realm Java's io.realm.internal.RealmObjectProxy (see io.realm.Realm). The
 * in-memory stand-in makes no proxy classes, so no model is ever an instance of it.
 */
package io.realm.internal;

/**
 * Implemented by generated proxies of managed objects.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
