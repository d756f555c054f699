/*
 * Declares a getter and a setter for each of the 18 AccountDetail fields, named realmGet$ or
 * realmSet$ followed by the field name. Getters come first, then setters, both in alphabetical
 * field order, and each setter takes the same type its getter returns.
 */
package io.realm;

/**
 * Accessors of the AccountDetail fields; a managed Realm proxy would override them.
 */
public interface AccountDetailRealmProxyInterface {
    /**
     * createTime and modifyTime are typed String, not a date or number type, so they are read and
     * written as text.
     */
    public String realmGet$accountNo();
    public String realmGet$accountType();
    /**
     * Five amounts are float (balance, securityMoney, unbalance, unlockBalance, virtualBalance),
     * while settAmount, version and the today and total expend and income values are int; id is
     * the only long.
     */
    public float realmGet$balance();
    public String realmGet$createTime();
    public long realmGet$id();
    public String realmGet$modifyTime();
    public float realmGet$securityMoney();
    public int realmGet$settAmount();
    public String realmGet$status();
    public int realmGet$todayExpend();
    public int realmGet$todayIncome();
    public int realmGet$totalExpend();
    public int realmGet$totalIncome();
    public float realmGet$unbalance();
    public float realmGet$unlockBalance();
    public String realmGet$userNo();
    public int realmGet$version();
    public float realmGet$virtualBalance();
    public void realmSet$accountNo(String value);
    public void realmSet$accountType(String value);
    public void realmSet$balance(float value);
    public void realmSet$createTime(String value);
    public void realmSet$id(long value);
    public void realmSet$modifyTime(String value);
    public void realmSet$securityMoney(float value);
    public void realmSet$settAmount(int value);
    public void realmSet$status(String value);
    public void realmSet$todayExpend(int value);
    public void realmSet$todayIncome(int value);
    public void realmSet$totalExpend(int value);
    public void realmSet$totalIncome(int value);
    public void realmSet$unbalance(float value);
    public void realmSet$unlockBalance(float value);
    public void realmSet$userNo(String value);
    public void realmSet$version(int value);
    public void realmSet$virtualBalance(float value);
}
