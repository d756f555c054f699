package com.dalbetia.rkserverapi.po;

import io.realm.RealmObject;

/**
 * At most one row: the token that the data upload call sends in its token header.
 */
public class Token extends RealmObject {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
