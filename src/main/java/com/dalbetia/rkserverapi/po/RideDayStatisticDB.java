/*
 * Stores one rider's daily figures as a Realm object: a userId plus totals for miles and time and
 * an average speed, all held as Strings. Accessors call realmGet$ and realmSet$ methods that use
 * the fields directly. That lets a RealmObjectProxy subclass, detected in the constructor, back
 * them with the database.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.RealmObject;
import io.realm.RideDayStatisticDBRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 骑行天数代码实体
 */

public class RideDayStatisticDB extends RealmObject implements RideDayStatisticDBRealmProxyInterface {
    private String userId;//骑行用户Id
    /**
     * The total is kept as text, so its unit and number format are whatever the writer used.
     * Summing or comparing needs parsing first, and a non-numeric string is accepted here.
     */
    private String dayTotalMiles;//总里程
    private String dayTotalTime;//总耗时
    /**
     * The average is stored on its own. Nothing here recomputes it from dayTotalMiles and
     * dayTotalTime, so it can fall out of step if only one of them is updated.
     */
    private String dayAverageSpeed;//平均速度

    /**
     * A proxy instance gets its object context injected here. A plain instance keeps all four
     * fields null until set.
     */
    public RideDayStatisticDB() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public String getDayTotalMiles() {
        return realmGet$dayTotalMiles();
    }

    public void setDayTotalMiles(String dayTotalMiles) {
        realmSet$dayTotalMiles(dayTotalMiles);
    }

    public String getDayTotalTime() {
        return realmGet$dayTotalTime();
    }

    public void setDayTotalTime(String dayTotalTime) {
        realmSet$dayTotalTime(dayTotalTime);
    }

    public String getDayAverageSpeed() {
        return realmGet$dayAverageSpeed();
    }

    public void setDayAverageSpeed(String dayAverageSpeed) {
        realmSet$dayAverageSpeed(dayAverageSpeed);
    }

    /**
     * These base implementations are the only code that touches the fields. The public accessors
     * above reach the data only through them.
     */
    public String realmGet$dayAverageSpeed() {
        return dayAverageSpeed;
    }

    public String realmGet$dayTotalMiles() {
        return dayTotalMiles;
    }

    public String realmGet$dayTotalTime() {
        return dayTotalTime;
    }

    public String realmGet$userId() {
        return userId;
    }

    public void realmSet$dayAverageSpeed(String dayAverageSpeed) {
        this.dayAverageSpeed = dayAverageSpeed;
    }

    public void realmSet$dayTotalMiles(String dayTotalMiles) {
        this.dayTotalMiles = dayTotalMiles;
    }

    public void realmSet$dayTotalTime(String dayTotalTime) {
        this.dayTotalTime = dayTotalTime;
    }

    public void realmSet$userId(String userId) {
        this.userId = userId;
    }
}
