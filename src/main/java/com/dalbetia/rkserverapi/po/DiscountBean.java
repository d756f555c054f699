/*
 * Stores one discount rule as a Realm object with id, version, creation time, creator, remark and
 * two float amounts, enableAmount and giveBalance. The public accessors delegate to realmGet$ and
 * realmSet$ methods that read and write the fields directly. That lets a RealmObjectProxy
 * subclass, picked out in the constructor, redirect them to stored data. No method here links the
 * two amounts or checks their values.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.DiscountBeanRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class DiscountBean extends RealmObject implements DiscountBeanRealmProxyInterface {

    private int id;
    private int version;
    private String createTime;
    private String creator;
    private String remark;
    /**
     * A float keeps only about seven significant digits. For example, 1234567.89 is stored as
     * 1234567.875 and prints as 1234567.9. Zero and negative amounts are stored as given.
     */
    private float enableAmount;
    private float giveBalance;

    /**
     * Only a proxy instance enters the branch. A plain new DiscountBean() leaves every field at
     * its Java default: 0 for ints, 0.0f for the floats, and null for Strings.
     */
    public DiscountBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }


    public int getVersion() {
        return realmGet$version();
    }

    public void setVersion(int version) {
        realmSet$version(version);
    }

    public String getCreateTime() {
        return realmGet$createTime();
    }

    public void setCreateTime(String createTime) {
        realmSet$createTime(createTime);
    }

    public String getCreator() {
        return realmGet$creator();
    }

    public void setCreator(String creator) {
        realmSet$creator(creator);
    }

    public String getRemark() {
        return realmGet$remark();
    }

    public void setRemark(String remark) {
        realmSet$remark(remark);
    }

    public float getEnableAmount() {
        return realmGet$enableAmount();
    }

    public void setEnableAmount(float enableAmount) {
        realmSet$enableAmount(enableAmount);
    }

    public float getGiveBalance() {
        return realmGet$giveBalance();
    }

    public void setGiveBalance(float giveBalance) {
        realmSet$giveBalance(giveBalance);
    }

    /**
     * These realmGet$ and realmSet$ methods are the only code that touches the fields. They pair
     * with the public accessors by name, so renaming one side without the other breaks delegation.
     */
    public String realmGet$createTime() {
        return createTime;
    }

    public String realmGet$creator() {
        return creator;
    }

    public float realmGet$enableAmount() {
        return enableAmount;
    }

    public float realmGet$giveBalance() {
        return giveBalance;
    }

    public int realmGet$id() {
        return id;
    }

    public String realmGet$remark() {
        return remark;
    }

    public int realmGet$version() {
        return version;
    }

    public void realmSet$createTime(String createTime) {
        this.createTime = createTime;
    }

    public void realmSet$creator(String creator) {
        this.creator = creator;
    }

    /**
     * The value is stored exactly as passed, with no rounding and no check that it is positive.
     */
    public void realmSet$enableAmount(float enableAmount) {
        this.enableAmount = enableAmount;
    }

    public void realmSet$giveBalance(float giveBalance) {
        this.giveBalance = giveBalance;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$remark(String remark) {
        this.remark = remark;
    }

    public void realmSet$version(int version) {
        this.version = version;
    }
}
