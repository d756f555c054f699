package com.dalbetia.rkserverapi.po;

import com.dalbetia.rkserverapi.model.PowerStatistics;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One user id with that user's daily energy use. The accessors keep the m prefix.
 */
public class UserPowerStatistics extends RealmObject {
    private String userId;
    private RealmList<PowerStatistics> mPowerStatistics;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RealmList<PowerStatistics> getmPowerStatistics() {
        return mPowerStatistics;
    }

    public void setmPowerStatistics(RealmList<PowerStatistics> mPowerStatistics) {
        this.mPowerStatistics = mPowerStatistics;
    }
}
