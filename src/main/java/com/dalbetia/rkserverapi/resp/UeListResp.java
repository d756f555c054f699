package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.UeInfo;

import io.realm.RealmList;

/**
 * The user's vehicles. Named data5 rather than data; a RealmList so it can be cached as it is.
 */
public class UeListResp extends BaseResp {
    private RealmList<UeInfo> data5;

    public RealmList<UeInfo> getData5() {
        return data5;
    }

    public void setData5(RealmList<UeInfo> data5) {
        this.data5 = data5;
    }
}
