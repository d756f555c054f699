package io.realm;

import java.util.Date;

/**
 * Accessors of the NewAddedUeDb fields; a managed Realm proxy would override them.
 */
public interface NewAddedUeDbRealmProxyInterface {
    public Date realmGet$createTime();
    public boolean realmGet$isNewAdd();
    public String realmGet$ueSn();
    public void realmSet$createTime(Date value);
    public void realmSet$isNewAdd(boolean value);
    public void realmSet$ueSn(String value);
}
