package io.realm;

/**
 * Accessors of the MsgDb fields; a managed Realm proxy would override them.
 */
public interface MsgDbRealmProxyInterface {
    public String realmGet$content();
    public String realmGet$createTime();
    public long realmGet$id();
    public int realmGet$messageType();
    public void realmSet$content(String value);
    public void realmSet$createTime(String value);
    public void realmSet$id(long value);
    public void realmSet$messageType(int value);
}
