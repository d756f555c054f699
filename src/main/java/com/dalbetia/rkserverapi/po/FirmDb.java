/*
 * Keeps one firm record as a Realm object made only of String fields: id, code, name, number,
 * flag, remark, url, and brand and company names and logos. Public getters and setters call
 * realmGet$ and realmSet$ methods, which touch the fields directly in this class. That lets a
 * RealmObjectProxy subclass, detected in the constructor, serve the values from the database
 * instead. toString builds a one-line dump of all eleven fields through the same realmGet$ calls,
 * so it reflects managed values too.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.FirmDbRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class FirmDb extends RealmObject implements FirmDbRealmProxyInterface {
    private String brandLogo;
    private String brandName;
    private String code;
    private String companyLogo;
    private String companyName;
    private String flag;
    private String id;
    private String name;
    private String number;
    private String remark;
    private String url;

    /**
     * The context is injected only for a RealmObjectProxy instance. An instance made with new
     * keeps its data in the fields, and all of them start as null.
     */
    public FirmDb() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters and setters are declared in a different order from the fields. They are bound to
     * their realmGet$ and realmSet$ partners by name, so the order has no effect.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getBrandLogo() {
        return realmGet$brandLogo();
    }

    public void setBrandLogo(String brandLogo) {
        realmSet$brandLogo(brandLogo);
    }

    public String getBrandName() {
        return realmGet$brandName();
    }

    public void setBrandName(String brandName) {
        realmSet$brandName(brandName);
    }

    public String getCode() {
        return realmGet$code();
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    public String getCompanyLogo() {
        return realmGet$companyLogo();
    }

    public void setCompanyLogo(String companyLogo) {
        realmSet$companyLogo(companyLogo);
    }

    public String getCompanyName() {
        return realmGet$companyName();
    }

    public void setCompanyName(String companyName) {
        realmSet$companyName(companyName);
    }

    public String getFlag() {
        return realmGet$flag();
    }

    public void setFlag(String flag) {
        realmSet$flag(flag);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getNumber() {
        return realmGet$number();
    }

    public void setNumber(String number) {
        realmSet$number(number);
    }

    public String getRemark() {
        return realmGet$remark();
    }

    public void setRemark(String remark) {
        realmSet$remark(remark);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }


    /**
     * These base implementations are the only code in the class that reads the fields. Both the
     * public getters and toString go through them.
     */
    public String realmGet$brandLogo() {
        return brandLogo;
    }

    public String realmGet$brandName() {
        return brandName;
    }

    public String realmGet$code() {
        return code;
    }

    public String realmGet$companyLogo() {
        return companyLogo;
    }

    public String realmGet$companyName() {
        return companyName;
    }

    public String realmGet$flag() {
        return flag;
    }

    public String realmGet$id() {
        return id;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$number() {
        return number;
    }

    public String realmGet$remark() {
        return remark;
    }

    public String realmGet$url() {
        return url;
    }

    /**
     * Each setter stores the argument as is; null and empty strings are both accepted.
     */
    public void realmSet$brandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void realmSet$brandName(String brandName) {
        this.brandName = brandName;
    }

    public void realmSet$code(String code) {
        this.code = code;
    }

    public void realmSet$companyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public void realmSet$companyName(String companyName) {
        this.companyName = companyName;
    }

    public void realmSet$flag(String flag) {
        this.flag = flag;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$number(String number) {
        this.number = number;
    }

    public void realmSet$remark(String remark) {
        this.remark = remark;
    }

    public void realmSet$url(String url) {
        this.url = url;
    }

    /**
     * Values are read via realmGet$ rather than the fields, so a managed proxy prints its stored
     * data rather than nulls. A null field appears as the word null inside quotes, for example
     * id='null'. The label printed is "Firm", not the class name.
     */
    @Override
    public String toString() {
        return "Firm{" +
                "id='" + realmGet$id() + '\'' +
                ", brandLogo='" + realmGet$brandLogo() + '\'' +
                ", brandName='" + realmGet$brandName() + '\'' +
                ", code='" + realmGet$code() + '\'' +
                ", companyLogo='" + realmGet$companyLogo() + '\'' +
                ", companyName='" + realmGet$companyName() + '\'' +
                ", flag='" + realmGet$flag() + '\'' +
                ", name='" + realmGet$name() + '\'' +
                ", number='" + realmGet$number() + '\'' +
                ", remark='" + realmGet$remark() + '\'' +
                ", url='" + realmGet$url() + '\'' +
                '}';
    }
}
