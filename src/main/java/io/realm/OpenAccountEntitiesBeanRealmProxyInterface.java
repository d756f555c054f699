/*
 * Declares a realmGet$ getter and a realmSet$ setter for each of the nine OpenAccountEntitiesBean
 * fields, in alphabetical order.
 */
package io.realm;

/**
 * Accessors of the OpenAccountEntitiesBean fields; a managed Realm proxy would override them.
 */
public interface OpenAccountEntitiesBeanRealmProxyInterface {
    /**
     * createTime and modifyTime are long here, where most of the other models keep their times as
     * String.
     */
    public long realmGet$createTime();
    public String realmGet$creator();
    public int realmGet$id();
    public String realmGet$modifier();
    public long realmGet$modifyTime();
    public String realmGet$openId();
    public String realmGet$openType();
    public int realmGet$status();
    public int realmGet$userId();
    public void realmSet$createTime(long value);
    public void realmSet$creator(String value);
    public void realmSet$id(int value);
    public void realmSet$modifier(String value);
    public void realmSet$modifyTime(long value);
    public void realmSet$openId(String value);
    public void realmSet$openType(String value);
    public void realmSet$status(int value);
    public void realmSet$userId(int value);
}
