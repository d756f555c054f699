/*
 * Declares get/set accessor pairs for three cached String fields: a nickname, a picture URI as
 * text, and ueSn.
 */
package io.realm;

public interface UeCacheInfoRealmProxyInterface {
    public String realmGet$nickName();
    public String realmGet$picUriString();
    public String realmGet$ueSn();
    public void realmSet$nickName(String value);
    public void realmSet$picUriString(String value);
    public void realmSet$ueSn(String value);
}
