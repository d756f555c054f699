/*
 * Describes one purchasable good as a Realm object with a numeric id and version, audit strings
 * for who created or modified it and when, a remark, a status, code, name and a double price. Each
 * public getter and setter forwards to the matching realmGet$ or realmSet$ method, and in this
 * class those methods read or write the field. That indirection lets a RealmObjectProxy subclass,
 * detected in the constructor, serve values from the database. Nothing in the class validates the
 * fields or relates them to each other.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.PayGoodRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class PayGood extends RealmObject implements PayGoodRealmProxyInterface {

    private int id;
    /**
     * The version is stored as given. No method here increments it when another field changes.
     */
    private int version;
    private String createTime;
    private String modifier;
    private String creator;
    private String modifyTime;
    private String remark;
    /**
     * The status is free text; no set of allowed values is checked in this class.
     */
    private String status;
    private String code;
    private String name;
    /**
     * A double is binary floating point, so a price such as 0.1 is held as the nearest binary
     * value, and 0.1 + 0.2 evaluates to 0.30000000000000004. This shows up when prices are summed
     * and compared exactly.
     */
    private double price;

    /**
     * Only a RealmObjectProxy instance gets its object context injected. A plain new PayGood()
     * keeps defaults of 0, 0.0 and null in the fields.
     */
    public PayGood() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Going through realmGet$id means an overriding proxy supplies the value. A direct field read
     * would return the unmanaged copy.
     */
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

    public String getModifier() {
        return realmGet$modifier();
    }

    public void setModifier(String modifier) {
        realmSet$modifier(modifier);
    }

    public String getCreator() {
        return realmGet$creator();
    }

    public void setCreator(String creator) {
        realmSet$creator(creator);
    }

    public String getModifyTime() {
        return realmGet$modifyTime();
    }

    public void setModifyTime(String modifyTime) {
        realmSet$modifyTime(modifyTime);
    }

    public String getRemark() {
        return realmGet$remark();
    }

    public void setRemark(String remark) {
        realmSet$remark(remark);
    }

    public String getStatus() {
        return realmGet$status();
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    public String getCode() {
        return realmGet$code();
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public double getPrice() {
        return realmGet$price();
    }

    public void setPrice(double price) {
        realmSet$price(price);
    }

    /**
     * These base implementations are the only readers of the fields in this class, so on an
     * unmanaged object every getter lands here.
     */
    public String realmGet$code() {
        return code;
    }

    public String realmGet$createTime() {
        return createTime;
    }

    public String realmGet$creator() {
        return creator;
    }

    public int realmGet$id() {
        return id;
    }

    public String realmGet$modifier() {
        return modifier;
    }

    public String realmGet$modifyTime() {
        return modifyTime;
    }

    public String realmGet$name() {
        return name;
    }

    public double realmGet$price() {
        return price;
    }

    public String realmGet$remark() {
        return remark;
    }

    public String realmGet$status() {
        return status;
    }

    public int realmGet$version() {
        return version;
    }

    /**
     * Setters store what they are given. A negative price or a null name passes through without a
     * check.
     */
    public void realmSet$code(String code) {
        this.code = code;
    }

    public void realmSet$createTime(String createTime) {
        this.createTime = createTime;
    }

    public void realmSet$creator(String creator) {
        this.creator = creator;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$modifier(String modifier) {
        this.modifier = modifier;
    }

    public void realmSet$modifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$price(double price) {
        this.price = price;
    }

    public void realmSet$remark(String remark) {
        this.remark = remark;
    }

    public void realmSet$status(String status) {
        this.status = status;
    }

    public void realmSet$version(int version) {
        this.version = version;
    }
}
