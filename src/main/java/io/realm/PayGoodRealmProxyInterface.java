/*
 * Declares a realmGet$ getter and a realmSet$ setter for each of the 11 PayGood fields, getters
 * first and then setters, both in alphabetical field order.
 */
package io.realm;

/**
 * Accessors of the PayGood fields; a managed Realm proxy would override them.
 */
public interface PayGoodRealmProxyInterface {
    public String realmGet$code();
    public String realmGet$createTime();
    public String realmGet$creator();
    public int realmGet$id();
    public String realmGet$modifier();
    public String realmGet$modifyTime();
    public String realmGet$name();
    /**
     * price is the only double field; id and version are int, and status is a String.
     */
    public double realmGet$price();
    public String realmGet$remark();
    public String realmGet$status();
    public int realmGet$version();
    public void realmSet$code(String value);
    public void realmSet$createTime(String value);
    public void realmSet$creator(String value);
    public void realmSet$id(int value);
    public void realmSet$modifier(String value);
    public void realmSet$modifyTime(String value);
    public void realmSet$name(String value);
    public void realmSet$price(double value);
    public void realmSet$remark(String value);
    public void realmSet$status(String value);
    public void realmSet$version(int value);
}
