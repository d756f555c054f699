/*
 * Realm-persisted record that pairs one userId with a list of UsedTimeStatistics entries.
 */
package com.dalbetia.rkserverapi.po;

import com.dalbetia.rkserverapi.model.UsedTimeStatistics;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * description: 本地使用时间数据库model
 */
public class UserUsedTimeStatistics extends RealmObject {
    /**
     * No primary-key annotation is present, so Realm allows several rows with the same userId and
     * a lookup by userId may match more than one.
     */
    private String userId;
    private RealmList<UsedTimeStatistics> mUsedTimeStatistics;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The accessor names keep the field's m prefix, so callers use getmUsedTimeStatistics and
     * setmUsedTimeStatistics.
     */
    public RealmList<UsedTimeStatistics> getmUsedTimeStatistics() {
        return mUsedTimeStatistics;
    }

    public void setmUsedTimeStatistics(RealmList<UsedTimeStatistics> mUsedTimeStatistics) {
        this.mUsedTimeStatistics = mUsedTimeStatistics;
    }
}
