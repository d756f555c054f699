/*
 * Stores one pair of time and total-time strings as a Realm-persistable object. Its getters and
 * setters delegate to realmGet$/realmSet$ so that a managed proxy subclass can supply stored
 * values.
 */
package com.dalbetia.rkserverapi.model;

import io.realm.RealmObject;
import io.realm.UsedTimeStatisticsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class UsedTimeStatistics extends RealmObject implements UsedTimeStatisticsRealmProxyInterface {
    private String time;
    /**
     * The total is kept as text rather than a number. Summing totals means parsing each one and
     * handling null or malformed entries.
     */
    private String totalTime;

    /**
     * Only a RealmObjectProxy instance gets its object context injected. A plain new
     * UsedTimeStatistics() stays unmanaged and reads its fields directly.
     */
    public UsedTimeStatistics() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getTotalTime() {
        return realmGet$totalTime();
    }

    public void setTotalTime(String totalTime) {
        realmSet$totalTime(totalTime);
    }

    public String getTime() {
        return realmGet$time();
    }

    public void setTime(String time) {
        realmSet$time(time);
    }

    @Override
    public String realmGet$time() {
        return time;
    }

    @Override
    public String realmGet$totalTime() {
        return totalTime;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }

    @Override
    public void realmSet$totalTime(String totalTime) {
        this.totalTime = totalTime;
    }
}
