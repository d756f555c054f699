/*
 * Declares a realmGet$ getter and a realmSet$ setter for each of the 11 FirmDb fields, getters
 * first and then setters, both in alphabetical field order.
 */
package io.realm;

/**
 * Accessors of the FirmDb fields; a managed Realm proxy would override them.
 */
public interface FirmDbRealmProxyInterface {
    public String realmGet$brandLogo();
    public String realmGet$brandName();
    public String realmGet$code();
    public String realmGet$companyLogo();
    public String realmGet$companyName();
    public String realmGet$flag();
    /**
     * Every field is a String, id included, so the id is read and written as text, unlike the int
     * or long ids of the other models.
     */
    public String realmGet$id();
    public String realmGet$name();
    public String realmGet$number();
    public String realmGet$remark();
    public String realmGet$url();
    public void realmSet$brandLogo(String value);
    public void realmSet$brandName(String value);
    public void realmSet$code(String value);
    public void realmSet$companyLogo(String value);
    public void realmSet$companyName(String value);
    public void realmSet$flag(String value);
    public void realmSet$id(String value);
    public void realmSet$name(String value);
    public void realmSet$number(String value);
    public void realmSet$remark(String value);
    public void realmSet$url(String value);
}
