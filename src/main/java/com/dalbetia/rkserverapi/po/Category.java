/*
 * Holds one category record as a Realm object with fourteen fields: numeric id and version, audit
 * strings for who created or changed it and when, a remark, a numeric category value, and text for
 * status, code, name, desc, image and url. Each public getter and setter calls the matching
 * realmGet$ or realmSet$ method instead of touching a field, and those methods here simply read or
 * write the field. Because every access goes through them, a subclass that implements
 * RealmObjectProxy can replace them with database-backed storage without any change to callers.
 * The constructor checks for such a proxy.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.CategoryRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class Category extends RealmObject implements CategoryRealmProxyInterface {

    private int id;
    private int version;
    /**
     * createTime and modifyTime are Strings, not Dates, so their format is whatever the writer
     * supplied. Any ordering on them compares text, not time.
     */
    private String createTime;
    private String modifier;
    private String creator;
    private String modifyTime;
    private String remark;
    /**
     * This is a separate stored int from id, despite sharing the class's name, and it is not
     * checked against anything here.
     */
    private int category;
    private String status;
    private String code;
    private String name;
    private String desc;
    private String image;
    private String url;

    /**
     * A plain new Category() fails the instanceof test and keeps its values in the fields below.
     * Only when the runtime object is a RealmObjectProxy is the object context injected. That
     * happens at construction, before any accessor can be reached.
     */
    public Category() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reading through realmGet$id rather than the field means a proxy subclass's override is the
     * one called. A direct field read in this class would bypass it and return the unmanaged
     * value.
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

    public int getCategory() {
        return realmGet$category();
    }

    public void setCategory(int category) {
        realmSet$category(category);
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

    public String getDesc() {
        return realmGet$desc();
    }

    public void setDesc(String desc) {
        realmSet$desc(desc);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    /**
     * These are the base implementations. No other method in this class reads the fields, so on an
     * unmanaged object every getter ends here.
     */
    public int realmGet$id() {
        return id;
    }

    public int realmGet$version() {
        return version;
    }

    public String realmGet$createTime() {
        return createTime;
    }

    public String realmGet$modifier() {
        return modifier;
    }

    public String realmGet$creator() {
        return creator;
    }

    public String realmGet$modifyTime() {
        return modifyTime;
    }

    public String realmGet$remark() {
        return remark;
    }

    public int realmGet$category() {
        return category;
    }

    public String realmGet$status() {
        return status;
    }

    public String realmGet$code() {
        return code;
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$desc() {
        return desc;
    }

    public String realmGet$image() {
        return image;
    }

    public String realmGet$url() {
        return url;
    }

    /**
     * Each setter stores its argument unchanged. Null Strings and any int, including negatives,
     * are accepted with no check.
     */
    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$version(int version) {
        this.version = version;
    }

    public void realmSet$createTime(String createTime) {
        this.createTime = createTime;
    }

    public void realmSet$modifier(String modifier) {
        this.modifier = modifier;
    }

    public void realmSet$creator(String creator) {
        this.creator = creator;
    }

    public void realmSet$modifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void realmSet$remark(String remark) {
        this.remark = remark;
    }

    public void realmSet$category(int category) {
        this.category = category;
    }

    public void realmSet$status(String status) {
        this.status = status;
    }

    public void realmSet$code(String code) {
        this.code = code;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$desc(String desc) {
        this.desc = desc;
    }

    public void realmSet$image(String image) {
        this.image = image;
    }

    public void realmSet$url(String url) {
        this.url = url;
    }
}
