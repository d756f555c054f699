/*
 * Describes a store record persisted through Realm: identity, contact, location, business licence,
 * brands, review status, and creator and reviewer audit data. Each public getter and setter goes
 * through the matching realmGet$ or realmSet$ method from the Realm proxy interface instead of
 * touching the field. In this class those methods only read or write the plain field, which serves
 * an unmanaged object. A Realm proxy subclass can override them so the same public calls reach the
 * stored data. The constructor links a proxy instance to its Realm context before any accessor is
 * used.
 */
package com.dalbetia.rkserverapi.model;

import io.realm.EbikeStoreEntityBeanRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class EbikeStoreEntityBean extends RealmObject implements EbikeStoreEntityBeanRealmProxyInterface {
    /**
     * Primary key of the stored record; defaults to 0 when never set.
     */
    private int id;                     //主键
    private String name;
    private String contact;
    private String province;
    private String city;
    private String county;
    private String address;
    /**
     * Lat and lon are plain doubles, so an unset position reads 0.0 for both.
     */
    private double lat;
    private double lon;
    private String businessLicense;     //营业执照
    /**
     * Several brands kept in one delimited string, per the field comment; splitting is left to
     * callers.
     */
    private String brands;              //品牌,分隔
    /**
     * 0 means waiting for review and 1 means reviewed; an unset record reads 0.
     */
    private int status;                 //审核状态（0：待审核；1：已审核）
    private int userId;                 //上传人ID
    private String creator;             //创建人
    private String createTime;
    private String modifier;          //审核人
    private String modifyTime;

    public EbikeStoreEntityBean() {
        // Only proxy instances need their object context injected; a plainly constructed bean
        // skips this and stays a standalone object.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reading through realmGet$id rather than the field lets an overriding proxy supply the stored
     * value; every public accessor below follows the same pattern.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getContact() {
        return realmGet$contact();
    }

    public void setContact(String contact) {
        realmSet$contact(contact);
    }

    public String getProvince() {
        return realmGet$province();
    }

    public void setProvince(String province) {
        realmSet$province(province);
    }

    public String getCity() {
        return realmGet$city();
    }

    public void setCity(String city) {
        realmSet$city(city);
    }

    public String getCounty() {
        return realmGet$county();
    }

    public void setCounty(String county) {
        realmSet$county(county);
    }

    public String getAddress() {
        return realmGet$address();
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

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

    public String getBusinessLicense() {
        return realmGet$businessLicense();
    }

    public void setBusinessLicense(String businessLicense) {
        realmSet$businessLicense(businessLicense);
    }

    public String getBrands() {
        return realmGet$brands();
    }

    public void setBrands(String brands) {
        realmSet$brands(brands);
    }

    public int getStatus() {
        return realmGet$status();
    }

    /**
     * Stores any int; nothing here limits status to 0 or 1.
     */
    public void setStatus(int status) {
        realmSet$status(status);
    }

    public int getUserId() {
        return realmGet$userId();
    }

    public void setUserId(int userId) {
        realmSet$userId(userId);
    }

    public String getCreator() {
        return realmGet$creator();
    }

    public void setCreator(String creator) {
        realmSet$creator(creator);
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

    public String getModifyTime() {
        return realmGet$modifyTime();
    }

    public void setModifyTime(String modifyTime) {
        realmSet$modifyTime(modifyTime);
    }

    /**
     * Base implementations of the proxy interface getters; each returns its field directly, one
     * per persisted field.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$brands() {
        return brands;
    }

    @Override
    public String realmGet$businessLicense() {
        return businessLicense;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public String realmGet$contact() {
        return contact;
    }

    @Override
    public String realmGet$county() {
        return county;
    }

    @Override
    public String realmGet$createTime() {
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
    public double realmGet$lat() {
        return lat;
    }

    @Override
    public double realmGet$lon() {
        return lon;
    }

    @Override
    public String realmGet$modifier() {
        return modifier;
    }

    @Override
    public String realmGet$modifyTime() {
        return modifyTime;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$province() {
        return province;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public int realmGet$userId() {
        return userId;
    }

    /**
     * Base implementations of the proxy interface setters; each assigns its field, so on an
     * unmanaged bean a public setter's value is visible to the matching getter at once.
     */
    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$brands(String brands) {
        this.brands = brands;
    }

    @Override
    public void realmSet$businessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public void realmSet$contact(String contact) {
        this.contact = contact;
    }

    @Override
    public void realmSet$county(String county) {
        this.county = county;
    }

    @Override
    public void realmSet$createTime(String createTime) {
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
    public void realmSet$lat(double lat) {
        this.lat = lat;
    }

    @Override
    public void realmSet$lon(double lon) {
        this.lon = lon;
    }

    @Override
    public void realmSet$modifier(String modifier) {
        this.modifier = modifier;
    }

    @Override
    public void realmSet$modifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$province(String province) {
        this.province = province;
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
