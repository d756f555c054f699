/*
 * Declares get/set accessor pairs for five String user fields: gender, head image URL, mobile,
 * nickname and userId.
 */
package io.realm;

public interface UserInfoDbRealmProxyInterface {
    /**
     * Here gender is a String, whereas UserInfoRealmProxyInterface stores it as an int.
     */
    public String realmGet$gender();
    public String realmGet$headImgUrl();
    public String realmGet$mobile();
    public String realmGet$nickname();
    public String realmGet$userId();
    public void realmSet$gender(String value);
    public void realmSet$headImgUrl(String value);
    public void realmSet$mobile(String value);
    public void realmSet$nickname(String value);
    public void realmSet$userId(String value);
}
