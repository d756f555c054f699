/*
 * Links a String userId to a RealmList of UeInfo records through get/set accessor pairs.
 */
package io.realm;

import com.dalbetia.rkserverapi.model.UeInfo;

public interface UserUeListRealmProxyInterface {
    public RealmList<UeInfo> realmGet$ueInfoList();
    public String realmGet$userId();
    public void realmSet$ueInfoList(RealmList<UeInfo> value);
    public void realmSet$userId(String value);
}
