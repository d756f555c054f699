package com.dalbetia.rkserverapi.po;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One user id with that user's messages; the setter replaces the whole list.
 */
public class UserMsgList extends RealmObject {
    private String userId;
    private RealmList<MsgDb> msgDbRealmList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RealmList<MsgDb> getMsgDbRealmList() {
        return msgDbRealmList;
    }

    public void setMsgDbRealmList(RealmList<MsgDb> msgDbRealmList) {
        this.msgDbRealmList = msgDbRealmList;
    }
}
