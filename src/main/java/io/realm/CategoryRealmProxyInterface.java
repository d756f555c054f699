/*
 * Declares a realmGet$ getter and a realmSet$ setter for each of the 14 Category fields, getters
 * first and then setters, both in alphabetical field order. Each setter takes the type its getter
 * returns.
 */
package io.realm;

/**
 * Accessors of the Category fields; a managed Realm proxy would override them.
 */
public interface CategoryRealmProxyInterface {
    /**
     * category, id and version are int; every other field, the two time fields included, is a
     * String.
     */
    public int realmGet$category();
    public String realmGet$code();
    public String realmGet$createTime();
    public String realmGet$creator();
    public String realmGet$desc();
    public int realmGet$id();
    public String realmGet$image();
    public String realmGet$modifier();
    public String realmGet$modifyTime();
    public String realmGet$name();
    public String realmGet$remark();
    /**
     * status is a String on this model, while EbikeStoreEntityBean and OpenAccountEntitiesBean
     * declare theirs as int.
     */
    public String realmGet$status();
    public String realmGet$url();
    public int realmGet$version();
    public void realmSet$category(int value);
    public void realmSet$code(String value);
    public void realmSet$createTime(String value);
    public void realmSet$creator(String value);
    public void realmSet$desc(String value);
    public void realmSet$id(int value);
    public void realmSet$image(String value);
    public void realmSet$modifier(String value);
    public void realmSet$modifyTime(String value);
    public void realmSet$name(String value);
    public void realmSet$remark(String value);
    public void realmSet$status(String value);
    public void realmSet$url(String value);
    public void realmSet$version(int value);
}
