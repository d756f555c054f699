package com.dalbetia.rkserverapi.po;

import com.dalbetia.rkserverapi.model.MilesStatistics;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One user id with that user's daily mileage. The accessors keep the m prefix.
 */
public class UserMilesStatistics extends RealmObject {
    private String userId;
    private RealmList<MilesStatistics> mMilesStatistics;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RealmList<MilesStatistics> getmMilesStatistics() {
        return mMilesStatistics;
    }

    public void setmMilesStatistics(RealmList<MilesStatistics> mMilesStatistics) {
        this.mMilesStatistics = mMilesStatistics;
    }
}
