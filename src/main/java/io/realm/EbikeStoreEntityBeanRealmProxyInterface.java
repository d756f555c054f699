/*
 * Declares a realmGet$ getter and a realmSet$ setter for each of the 17 EbikeStoreEntityBean
 * fields, getters first and then setters, both in alphabetical field order. Each setter takes the
 * type its getter returns.
 */
package io.realm;

/**
 * Accessors of the EbikeStoreEntityBean fields; a managed Realm proxy would override them.
 */
public interface EbikeStoreEntityBeanRealmProxyInterface {
    public String realmGet$address();
    public String realmGet$brands();
    public String realmGet$businessLicense();
    public String realmGet$city();
    public String realmGet$contact();
    public String realmGet$county();
    public String realmGet$createTime();
    public String realmGet$creator();
    public int realmGet$id();
    /**
     * lat and lon are the only double fields, and each has its own getter and setter, so one
     * coordinate can be changed without the other.
     */
    public double realmGet$lat();
    public double realmGet$lon();
    public String realmGet$modifier();
    public String realmGet$modifyTime();
    public String realmGet$name();
    public String realmGet$province();
    /**
     * status, id and userId are int; every other field, address parts and times included, is a
     * String.
     */
    public int realmGet$status();
    public int realmGet$userId();
    public void realmSet$address(String value);
    public void realmSet$brands(String value);
    public void realmSet$businessLicense(String value);
    public void realmSet$city(String value);
    public void realmSet$contact(String value);
    public void realmSet$county(String value);
    public void realmSet$createTime(String value);
    public void realmSet$creator(String value);
    public void realmSet$id(int value);
    public void realmSet$lat(double value);
    public void realmSet$lon(double value);
    public void realmSet$modifier(String value);
    public void realmSet$modifyTime(String value);
    public void realmSet$name(String value);
    public void realmSet$province(String value);
    public void realmSet$status(int value);
    public void realmSet$userId(int value);
}
