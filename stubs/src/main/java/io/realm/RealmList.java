/*
 * Stand-in for Realm Java's io.realm.RealmList (see io.realm.Realm): a plain list whose elements
 * are copied along with the object that holds it.
 */
package io.realm;

import java.util.ArrayList;

/**
 * A to-many field of a model.
 */
public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
