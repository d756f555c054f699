/*
 * Reads and writes LatestCarStatus, AuthStatus, LatLonCache and UeCacheInfo rows in the default
 * Realm. Each method opens the default instance, works inside a transaction, commits, then closes
 * it. Saves use copyToRealmOrUpdate, which inserts or replaces by primary key. Queries return a
 * detached copy of the first match, or null when there is none. Updates and deletes change nothing
 * when no row matches but still commit.
 */
package com.fennonor.car.content;

import com.fennonor.car.model.AuthStatus;
import com.fennonor.car.model.LatLonCache;
import com.fennonor.car.po.LatestCarStatus;
import com.fennonor.car.po.UeCacheInfo;

import io.realm.Realm;

public class RealmManager {


    /**
     * Stores the fault hex string on the first LatestCarStatus whose ueSn matches.
     */
    public static void updateFault(String ueSn, String faultHex) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        LatestCarStatus latestCarStatus = realm.where(LatestCarStatus.class).equalTo("ueSn", ueSn).findFirst();
        if (latestCarStatus != null) {
            latestCarStatus.setFaultDescription(faultHex);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Same lookup as updateFault, but sets the integer fault flag instead of the description.
     */
    public static void updateFaultFlag(String ueSn, int fault) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        LatestCarStatus latestCarStatus = realm.where(LatestCarStatus.class).equalTo("ueSn", ueSn).findFirst();
        if (latestCarStatus != null) {
            latestCarStatus.setFault(fault);
        }
        realm.commitTransaction();
        realm.close();
    }

    // latest status
    public static void saveOrUpdateCurrentCarStatus(LatestCarStatus latestCarStatus) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // copyToRealmOrUpdate requires the class to declare a primary key; an existing row with
        // the same key is overwritten.
        realm.copyToRealmOrUpdate(latestCarStatus);
        realm.commitTransaction();
        realm.close();
    }

    public static LatestCarStatus queryLatestCarStatus(String ueSn) {
        LatestCarStatus latestCarStatus;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        latestCarStatus = realm.where(LatestCarStatus.class).equalTo("ueSn", ueSn).findFirst();
        realm.commitTransaction();
        // copyFromRealm must run before close, because a managed object cannot be used once its
        // Realm is closed; the copy stays usable for the caller.
        if (latestCarStatus != null)
            latestCarStatus = realm.copyFromRealm(latestCarStatus);
        realm.close();
        return latestCarStatus;
    }

    public static void deleteLatestCarStatus(String ueSn) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        LatestCarStatus latestCarStatus = realm.where(LatestCarStatus.class).equalTo("ueSn", ueSn).findFirst();
        if (latestCarStatus != null) {
            // deleteFromRealm is valid only inside the open write transaction.
            latestCarStatus.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

    // AuthStatus
    public static void saveOrUpdateAuthStatus(AuthStatus authStatus) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(authStatus);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Looks up by macAddress and returns a detached copy, or null if no row matches.
     */
    public static AuthStatus queryAuthStatus(String macAddress) {
        AuthStatus tmpAuthStatus;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        tmpAuthStatus = realm.where(AuthStatus.class).equalTo("macAddress", macAddress).findFirst();
        realm.commitTransaction();
        if (tmpAuthStatus != null)
            tmpAuthStatus = realm.copyFromRealm(tmpAuthStatus);
        realm.close();
        return tmpAuthStatus;
    }

    // LatLonCache
    public static void saveOrUpdateLatLonCache(LatLonCache latLonCache) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(latLonCache);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Looks up by id; same copy-before-close rule as the other queries.
     */
    public static LatLonCache queryLatLonCache(String id) {
        LatLonCache tmpLatLonCache;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        tmpLatLonCache = realm.where(LatLonCache.class).equalTo("id", id).findFirst();
        realm.commitTransaction();
        if (tmpLatLonCache != null)
            tmpLatLonCache = realm.copyFromRealm(tmpLatLonCache);
        realm.close();
        return tmpLatLonCache;
    }

    public static void saveOrUpdateUeCacheInfo(UeCacheInfo ueCacheInfo) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(ueCacheInfo);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Looks up by ueSn and returns a detached copy, or null if no row matches.
     */
    public static UeCacheInfo queryUeCacheInfo(String ueSn) {
        UeCacheInfo tmpUeCacheInfo;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        tmpUeCacheInfo = realm.where(UeCacheInfo.class).equalTo("ueSn", ueSn).findFirst();
        realm.commitTransaction();
        if (tmpUeCacheInfo != null)
            tmpUeCacheInfo = realm.copyFromRealm(tmpUeCacheInfo);
        realm.close();
        return tmpUeCacheInfo;
    }

    /**
     * Removes the first UeCacheInfo with this ueSn; an absent row leaves the Realm unchanged.
     */
    public static void deleteUeCacheInfo(String ueSn) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        UeCacheInfo ueCacheInfo = realm.where(UeCacheInfo.class).equalTo("ueSn", ueSn).findFirst();
        if (ueCacheInfo != null) {
            ueCacheInfo.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }


}
