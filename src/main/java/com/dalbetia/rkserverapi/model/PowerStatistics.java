/*
 * Keeps one pair of time and power values as a Realm-persistable object. Both values are strings,
 * so any parsing or arithmetic is left to the caller.
 */
package com.dalbetia.rkserverapi.model;

import io.realm.PowerStatisticsRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * 描述：锁车电量，电量统计
 */
public class PowerStatistics extends RealmObject implements PowerStatisticsRealmProxyInterface {
    private String time;
    private String power;

    /**
     * A plain new PowerStatistics() is not a RealmObjectProxy, so it skips the injection and stays
     * unmanaged. Its getters then go through realmGet$/realmSet$ to the two fields below.
     */
    public PowerStatistics() {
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

    public String getPower() {
        return realmGet$power();
    }

    public void setPower(String power) {
        realmSet$power(power);
    }

    @Override
    public String realmGet$power() {
        return power;
    }

    @Override
    public String realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$power(String power) {
        this.power = power;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }
}
