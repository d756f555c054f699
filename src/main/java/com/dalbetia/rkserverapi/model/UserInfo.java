/*
 * Holds a user profile as a Realm-persistable object: account identifiers, names, contact and
 * identity text, status and gender codes, a last position with its time, roles, and a linked store
 * entity. Each public getter and setter is a one-line pass-through to a matching realmGet$ or
 * realmSet$ method, and only those methods read or write the fields. A managed proxy subclass that
 * overrides them therefore works against stored data, while an unmanaged instance uses the fields.
 */
package com.dalbetia.rkserverapi.model;

import io.realm.RealmObject;
import io.realm.UserInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class UserInfo extends RealmObject implements UserInfoRealmProxyInterface {

    /**
     * This is a primitive int, so a locally created user without setId reads id 0. Nothing in this
     * class marks it as a key or checks that it is unique.
     */
    private int id;
    private String phoneNumber;
    private String username;
    private String nickname;
    private String createTime;
    /**
     * status and gender are plain int codes that default to 0. Their meanings are not defined in
     * this class.
     */
    private int status;
    private String identityNumber;
    private String realname;
    private String address;
    private String headimgUrl;
    private int gender;
    /**
     * Latitude and longitude are primitive doubles that default to 0.0. A user with no recorded
     * position therefore reads the same as one located at 0,0.
     */
    private double lat;
    private double lon;
    /**
     * locationTime, createTime and modifyTime are all stored as text with no format check.
     * Ordering them requires the caller to parse each one.
     */
    private String locationTime;
    private String modifyTime;
    /**
     * roles is one string, not a list. How several roles would be combined in it is not defined
     * here.
     */
    private String roles;
    /**
     * Held by reference, not copied. On an unmanaged instance, setEbikeStoreEntity stores the
     * given object and getEbikeStoreEntity returns that same object, so later changes to it show
     * through both.
     */
    private EbikeStoreEntityBean ebikeStoreEntity;
    private String loginOpenAccountId;
    /**
     * storeId is separate from ebikeStoreEntity, and nothing here keeps the two in agreement.
     */
    private String storeId;

    /**
     * realm$injectObjectContext is called only when this instance is a RealmObjectProxy. A plain
     * new UserInfo() skips it and stays unmanaged, with every accessor ending at the fields above.
     */
    public UserInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Like every getter in this class, this returns realmGet$id() rather than reading id.
     * Overriding the realmGet$ method in a subclass changes what callers see without editing this
     * method.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getPhoneNumber() {
        return realmGet$phoneNumber();
    }

    public void setPhoneNumber(String phoneNumber) {
        realmSet$phoneNumber(phoneNumber);
    }

    public String getUsername() {
        return realmGet$username();
    }

    public void setUsername(String username) {
        realmSet$username(username);
    }

    public String getNickname() {
        return realmGet$nickname();
    }

    public void setNickname(String nickname) {
        realmSet$nickname(nickname);
    }

    public String getCreateTime() {
        return realmGet$createTime();
    }

    public void setCreateTime(String createTime) {
        realmSet$createTime(createTime);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public String getIdentityNumber() {
        return realmGet$identityNumber();
    }

    public void setIdentityNumber(String identityNumber) {
        realmSet$identityNumber(identityNumber);
    }

    public String getRealname() {
        return realmGet$realname();
    }

    public void setRealname(String realname) {
        realmSet$realname(realname);
    }

    public String getAddress() {
        return realmGet$address();
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public String getHeadimgUrl() {
        return realmGet$headimgUrl();
    }

    public void setHeadimgUrl(String headimgUrl) {
        realmSet$headimgUrl(headimgUrl);
    }

    public int getGender() {
        return realmGet$gender();
    }

    public void setGender(int gender) {
        realmSet$gender(gender);
    }

    /**
     * getLat and getLon return the raw doubles. No check keeps latitude within -90 to 90 or
     * longitude within -180 to 180.
     */
    public double getLat() {
        return realmGet$lat();
    }

    public void setLat(double lat) {
        realmSet$lat(lat);
    }

    public double getLon() {
        return realmGet$lon();
    }

    public void setLon(double lon) {
        realmSet$lon(lon);
    }

    public String getLocationTime() {
        return realmGet$locationTime();
    }

    public void setLocationTime(String locationTime) {
        realmSet$locationTime(locationTime);
    }

    public String getModifyTime() {
        return realmGet$modifyTime();
    }

    public void setModifyTime(String modifyTime) {
        realmSet$modifyTime(modifyTime);
    }

    public String getRoles() {
        return realmGet$roles();
    }

    public void setRoles(String roles) {
        realmSet$roles(roles);
    }

    /**
     * Returns whatever realmGet$ebikeStoreEntity yields. On an unmanaged object that is the
     * reference last set, or null if none was set.
     */
    public EbikeStoreEntityBean getEbikeStoreEntity() {
        return realmGet$ebikeStoreEntity();
    }

    public void setEbikeStoreEntity(EbikeStoreEntityBean ebikeStoreEntity) {
        realmSet$ebikeStoreEntity(ebikeStoreEntity);
    }

    public String getLoginOpenAccountId() {
        return realmGet$loginOpenAccountId();
    }

    public void setLoginOpenAccountId(String loginOpenAccountId) {
        realmSet$loginOpenAccountId(loginOpenAccountId);
    }

    public String getStoreId() {
        return realmGet$storeId();
    }

    public void setStoreId(String storeId) {
        realmSet$storeId(storeId);
    }

    /**
     * The realmGet$ and realmSet$ pairs from here down are the only code in the class that reads
     * or writes the fields. On an unmanaged instance each is a direct field access with no checks,
     * so null and empty strings are stored and returned exactly as given.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$createTime() {
        return createTime;
    }

    @Override
    public EbikeStoreEntityBean realmGet$ebikeStoreEntity() {
        return ebikeStoreEntity;
    }

    @Override
    public int realmGet$gender() {
        return gender;
    }

    @Override
    public String realmGet$headimgUrl() {
        return headimgUrl;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$identityNumber() {
        return identityNumber;
    }

    @Override
    public double realmGet$lat() {
        return lat;
    }

    @Override
    public String realmGet$locationTime() {
        return locationTime;
    }

    @Override
    public String realmGet$loginOpenAccountId() {
        return loginOpenAccountId;
    }

    @Override
    public double realmGet$lon() {
        return lon;
    }

    @Override
    public String realmGet$modifyTime() {
        return modifyTime;
    }

    @Override
    public String realmGet$nickname() {
        return nickname;
    }

    @Override
    public String realmGet$phoneNumber() {
        return phoneNumber;
    }

    @Override
    public String realmGet$realname() {
        return realname;
    }

    @Override
    public String realmGet$roles() {
        return roles;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$storeId() {
        return storeId;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$createTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$ebikeStoreEntity(EbikeStoreEntityBean ebikeStoreEntity) {
        this.ebikeStoreEntity = ebikeStoreEntity;
    }

    @Override
    public void realmSet$gender(int gender) {
        this.gender = gender;
    }

    @Override
    public void realmSet$headimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$identityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

    @Override
    public void realmSet$lat(double lat) {
        this.lat = lat;
    }

    @Override
    public void realmSet$locationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    @Override
    public void realmSet$loginOpenAccountId(String loginOpenAccountId) {
        this.loginOpenAccountId = loginOpenAccountId;
    }

    @Override
    public void realmSet$lon(double lon) {
        this.lon = lon;
    }

    @Override
    public void realmSet$modifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Override
    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void realmSet$phoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void realmSet$realname(String realname) {
        this.realname = realname;
    }

    @Override
    public void realmSet$roles(String roles) {
        this.roles = roles;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$storeId(String storeId) {
        this.storeId = storeId;
    }

    @Override
    public void realmSet$username(String username) {
        this.username = username;
    }
}
