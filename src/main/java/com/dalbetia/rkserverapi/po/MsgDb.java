/*
 * Holds one message as a Realm object with a long id, text content, an int messageType and a
 * String createTime. Accessors pass through realmGet$ and realmSet$ methods that use the fields
 * directly. That lets a RealmObjectProxy subclass, detected in the constructor, back them with
 * stored data.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.MsgDbRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class MsgDb extends RealmObject implements MsgDbRealmProxyInterface {
    private long id;
    private String content;
    /**
     * No set of allowed values is checked here; any int is stored.
     */
    private int messageType;
    private String createTime;
    /**
     * On a proxy instance the object context is injected before any accessor runs. A plain
     * instance keeps its values in the fields.
     */
    public MsgDb() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public int getMessageType() {
        return realmGet$messageType();
    }

    public void setMessageType(int messageType) {
        realmSet$messageType(messageType);
    }

    public String getCreateTime() {
        return realmGet$createTime();
    }

    public void setCreateTime(String createTime) {
        realmSet$createTime(createTime);
    }

    public String realmGet$content() {
        return content;
    }

    public String realmGet$createTime() {
        return createTime;
    }

    public long realmGet$id() {
        return id;
    }

    public int realmGet$messageType() {
        return messageType;
    }

    public void realmSet$content(String content) {
        this.content = content;
    }

    public void realmSet$createTime(String createTime) {
        this.createTime = createTime;
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    public void realmSet$messageType(int messageType) {
        this.messageType = messageType;
    }
}
