/*
 * Records one linked external account as a Realm object. It holds an id, the open type and open
 * id, the owning user id, a status code, and creator and modifier names with their times. Each
 * public accessor delegates to the matching realmGet$/realmSet$ method, and only those methods
 * read or write the fields. A RealmObjectProxy subclass that overrides them therefore controls
 * where values actually live, and the constructor injects the object context only for such proxy
 * instances.
 */
package com.dalbetia.rkserverapi.model;

import io.realm.OpenAccountEntitiesBeanRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class OpenAccountEntitiesBean extends RealmObject implements OpenAccountEntitiesBeanRealmProxyInterface {

    /**
     * id, userId and status are ints and the two times are longs, so unset values read as 0 rather
     * than null. Nothing here marks id as unique or links userId to another object.
     */
    private int id;
    private String openType;
    private String openId;
    private int userId;
    private int status;
    private String creator;
    /**
     * createTime and modifyTime are raw longs whose unit the class doesn't fix. No setter updates
     * modifyTime when another field changes, so callers must set it themselves.
     */
    private long createTime;
    private String modifier;
    private long modifyTime;

    public OpenAccountEntitiesBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Calls realmGet$id instead of returning id, so on a proxy the overriding method decides the
     * value; reading the field directly would bypass it.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getOpenType() {
        return realmGet$openType();
    }

    public void setOpenType(String openType) {
        realmSet$openType(openType);
    }

    public String getOpenId() {
        return realmGet$openId();
    }

    public void setOpenId(String openId) {
        realmSet$openId(openId);
    }

    public int getUserId() {
        return realmGet$userId();
    }

    public void setUserId(int userId) {
        realmSet$userId(userId);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public String getCreator() {
        return realmGet$creator();
    }

    public void setCreator(String creator) {
        realmSet$creator(creator);
    }

    public long getCreateTime() {
        return realmGet$createTime();
    }

    public void setCreateTime(long createTime) {
        realmSet$createTime(createTime);
    }

    public String getModifier() {
        return realmGet$modifier();
    }

    public void setModifier(String modifier) {
        realmSet$modifier(modifier);
    }

    public long getModifyTime() {
        return realmGet$modifyTime();
    }

    public void setModifyTime(long modifyTime) {
        realmSet$modifyTime(modifyTime);
    }

    /**
     * The realmGet$/realmSet$ pairs below are the only code that touches the fields; on a plain
     * instance they are simple field access.
     */
    @Override
    public long realmGet$createTime() {
        return createTime;
    }

    @Override
    public String realmGet$creator() {
        return creator;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$modifier() {
        return modifier;
    }

    @Override
    public long realmGet$modifyTime() {
        return modifyTime;
    }

    @Override
    public String realmGet$openId() {
        return openId;
    }

    @Override
    public String realmGet$openType() {
        return openType;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public int realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$creator(String creator) {
        this.creator = creator;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$modifier(String modifier) {
        this.modifier = modifier;
    }

    @Override
    public void realmSet$modifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Override
    public void realmSet$openId(String openId) {
        this.openId = openId;
    }

    @Override
    public void realmSet$openType(String openType) {
        this.openType = openType;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$userId(int userId) {
        this.userId = userId;
    }
}
