/*
 * Realm-persisted record that pairs one userId with a list of UeInfo entries, read and replaced
 * through its accessors.
 */
package com.dalbetia.rkserverapi.po;

import com.dalbetia.rkserverapi.model.UeInfo;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * description: 本地UE列表数据库model
 */
public class UserUeList extends RealmObject {
    private String userId;
    /**
     * RealmList elements must themselves be Realm models, so UeInfo has to be one for this field
     * to persist.
     */
    private RealmList<UeInfo> ueInfoList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RealmList<UeInfo> getUeInfoList() {
        return ueInfoList;
    }

    public void setUeInfoList(RealmList<UeInfo> ueInfoList) {
        this.ueInfoList = ueInfoList;
    }
}
