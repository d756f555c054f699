/*
 * Records one ueSn with a creation Date and an isNewAdd flag, as a Realm object keyed by ueSn.
 * Accessors delegate to realmGet$ and realmSet$ methods that handle the fields directly. That lets
 * a RealmObjectProxy subclass, detected in the constructor, back them with stored data.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.NewAddedUeDbRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class NewAddedUeDb extends RealmObject implements NewAddedUeDbRealmProxyInterface {
    @PrimaryKey
    private String ueSn;
    /**
     * Unlike the String timestamps in the other models, this is a java.util.Date. It may be null,
     * and it orders by time rather than by text.
     */
    private Date createTime;
    /**
     * On a new unmanaged instance this is false. The public pair is isNewAdd/setNewAdd, while the
     * Realm pair keeps the field's name, realmGet$isNewAdd.
     */
    private boolean isNewAdd;

    public NewAddedUeDb() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUeSn() {
        return realmGet$ueSn();
    }

    public void setUeSn(String ueSn) {
        realmSet$ueSn(ueSn);
    }

    public Date getCreateTime() {
        return realmGet$createTime();
    }

    public void setCreateTime(Date createTime) {
        realmSet$createTime(createTime);
    }

    public boolean isNewAdd() {
        return realmGet$isNewAdd();
    }

    public void setNewAdd(boolean newAdd) {
        realmSet$isNewAdd(newAdd);
    }

    public Date realmGet$createTime() {
        return createTime;
    }

    public boolean realmGet$isNewAdd() {
        return isNewAdd;
    }

    public String realmGet$ueSn() {
        return ueSn;
    }

    public void realmSet$createTime(Date createTime) {
        this.createTime = createTime;
    }

    public void realmSet$isNewAdd(boolean isNewAdd) {
        this.isNewAdd = isNewAdd;
    }

    public void realmSet$ueSn(String ueSn) {
        this.ueSn = ueSn;
    }
}
