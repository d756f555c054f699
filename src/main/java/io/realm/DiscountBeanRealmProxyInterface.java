/*
 * Declares a realmGet$ getter and a realmSet$ setter for each of the seven DiscountBean fields, in
 * alphabetical order.
 */
package io.realm;

/**
 * Accessors of the DiscountBean fields; a managed Realm proxy would override them.
 */
public interface DiscountBeanRealmProxyInterface {
    public String realmGet$createTime();
    public String realmGet$creator();
    /**
     * enableAmount and giveBalance are float, while id and version are int.
     */
    public float realmGet$enableAmount();
    public float realmGet$giveBalance();
    public int realmGet$id();
    public String realmGet$remark();
    public int realmGet$version();
    public void realmSet$createTime(String value);
    public void realmSet$creator(String value);
    public void realmSet$enableAmount(float value);
    public void realmSet$giveBalance(float value);
    public void realmSet$id(int value);
    public void realmSet$remark(String value);
    public void realmSet$version(int value);
}
