/*
 * Declares get/set accessor pairs for the fields of a user profile record. Realm's model and proxy
 * implement them so reads and writes go through the managed object. Most fields are Strings, with
 * ints for id, gender and status and doubles for lat and lon. The store entity is a linked object
 * rather than a value.
 */
package io.realm;

import com.dalbetia.rkserverapi.model.EbikeStoreEntityBean;

public interface UserInfoRealmProxyInterface {
    public String realmGet$address();
    public String realmGet$createTime();
    /**
     * Returns a linked EbikeStoreEntityBean object, which may be null when no store is linked. The
     * setter takes that object type, not an id.
     */
    public EbikeStoreEntityBean realmGet$ebikeStoreEntity();
    public int realmGet$gender();
    public String realmGet$headimgUrl();
    public int realmGet$id();
    public String realmGet$identityNumber();
    /**
     * lat and lon are doubles, while locationTime alongside them is text.
     */
    public double realmGet$lat();
    public String realmGet$locationTime();
    public String realmGet$loginOpenAccountId();
    public double realmGet$lon();
    public String realmGet$modifyTime();
    public String realmGet$nickname();
    public String realmGet$phoneNumber();
    public String realmGet$realname();
    /**
     * roles is one String, so several roles, if present, share that single value.
     */
    public String realmGet$roles();
    public int realmGet$status();
    /**
     * storeId is kept as a String separately from the linked store object. The two are set
     * independently.
     */
    public String realmGet$storeId();
    public String realmGet$username();
    public void realmSet$address(String value);
    public void realmSet$createTime(String value);
    public void realmSet$ebikeStoreEntity(EbikeStoreEntityBean value);
    public void realmSet$gender(int value);
    public void realmSet$headimgUrl(String value);
    public void realmSet$id(int value);
    public void realmSet$identityNumber(String value);
    public void realmSet$lat(double value);
    public void realmSet$locationTime(String value);
    public void realmSet$loginOpenAccountId(String value);
    public void realmSet$lon(double value);
    public void realmSet$modifyTime(String value);
    public void realmSet$nickname(String value);
    public void realmSet$phoneNumber(String value);
    public void realmSet$realname(String value);
    public void realmSet$roles(String value);
    public void realmSet$status(int value);
    public void realmSet$storeId(String value);
    public void realmSet$username(String value);
}
