/*
 * Links a String userId to a RealmList of MsgDb messages through get/set accessor pairs.
 */
package io.realm;

import com.dalbetia.rkserverapi.po.MsgDb;

public interface UserMsgListRealmProxyInterface {
    public RealmList<MsgDb> realmGet$msgDbRealmList();
    public String realmGet$userId();
    public void realmSet$msgDbRealmList(RealmList<MsgDb> value);
    public void realmSet$userId(String value);
}
