/*
 * Stores one mileage entry as a Realm object, holding a time label and a miles value, both
 * Strings. The public getters and setters never touch the fields themselves but call the
 * realmGet$/realmSet$ methods. A RealmObjectProxy subclass that overrides those methods can
 * therefore redirect reads and writes to its own storage.
 */
package com.dalbetia.rkserverapi.model;

import io.realm.MilesStatisticsRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class MilesStatistics extends RealmObject implements MilesStatisticsRealmProxyInterface {

    private String time;
    private String miles;

    /**
     * Only an instance that is a RealmObjectProxy gets its object context injected; a plain new
     * MilesStatistics() skips this and keeps values in its own fields.
     */
    public MilesStatistics() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getTime() {
        return realmGet$time();
    }

    public void setTime(String time) {
        realmSet$time(time);
    }

    public String getMiles() {
        return realmGet$miles();
    }

    public void setMiles(String miles) {
        realmSet$miles(miles);
    }

    @Override
    public String realmGet$miles() {
        return miles;
    }

    @Override
    public String realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$miles(String miles) {
        this.miles = miles;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }
}
