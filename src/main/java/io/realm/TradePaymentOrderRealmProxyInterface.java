/*
 * Declares paired realmGet$/realmSet$ accessors for every persisted field of a trade payment order
 * record. Realm's model class and its proxy implement these accessors, so reads and writes go
 * through the managed object rather than plain fields. Each of the 39 getters has a matching
 * setter with the same type, so adding a field means adding both. Nearly every value, including
 * timestamps, flags and counts, is held as a String. Callers must parse them and cope with null.
 */
package io.realm;

public interface TradePaymentOrderRealmProxyInterface {
    public String realmGet$accountNo();
    public String realmGet$cancelReason();
    public String realmGet$createTime();
    public String realmGet$creator();
    public String realmGet$expireTime();
    public String realmGet$fundIntoType();
    /**
     * The record id is a long while version is an int. Their setters must take the same primitive
     * types.
     */
    public long realmGet$id();
    /**
     * A yes/no-style field stored as a String, not a boolean, so its meaning depends on the text
     * values written.
     */
    public String realmGet$isRefund();
    public String realmGet$merchantNo();
    public String realmGet$merchantNoDesc();
    public String realmGet$merchantOrderNo();
    public String realmGet$modifier();
    public String realmGet$modifyTime();
    public String realmGet$notifyUrl();
    /**
     * orderAmount is the only floating-point field. The refunded amount below is a String and must
     * be parsed to be compared with it.
     */
    public double realmGet$orderAmount();
    public String realmGet$orderDate();
    public String realmGet$orderFrom();
    public String realmGet$orderId();
    public String realmGet$orderIp();
    public String realmGet$orderPeriod();
    public String realmGet$orderRefererUrl();
    public String realmGet$orderTime();
    /**
     * payChannelId is an int, while the pay type and pay way codes and names are Strings.
     */
    public int realmGet$payChannelId();
    public String realmGet$payTypeCode();
    public String realmGet$payTypeName();
    public String realmGet$payWayCode();
    public String realmGet$payWayName();
    public String realmGet$productCode();
    public String realmGet$productName();
    /**
     * The refund count is also a String, so incrementing it needs a parse and re-format.
     */
    public String realmGet$refundTimes();
    public String realmGet$remark();
    public String realmGet$returnUrl();
    public String realmGet$salesPromotionId();
    public String realmGet$settleRecordId();
    public String realmGet$status();
    /**
     * Held as text, unlike orderAmount, so arithmetic across the two needs conversion.
     */
    public String realmGet$successRefundAmount();
    public String realmGet$trxNo();
    public String realmGet$trxType();
    public int realmGet$version();
    public void realmSet$accountNo(String value);
    public void realmSet$cancelReason(String value);
    public void realmSet$createTime(String value);
    public void realmSet$creator(String value);
    public void realmSet$expireTime(String value);
    public void realmSet$fundIntoType(String value);
    public void realmSet$id(long value);
    public void realmSet$isRefund(String value);
    public void realmSet$merchantNo(String value);
    public void realmSet$merchantNoDesc(String value);
    public void realmSet$merchantOrderNo(String value);
    public void realmSet$modifier(String value);
    public void realmSet$modifyTime(String value);
    public void realmSet$notifyUrl(String value);
    public void realmSet$orderAmount(double value);
    public void realmSet$orderDate(String value);
    public void realmSet$orderFrom(String value);
    public void realmSet$orderId(String value);
    public void realmSet$orderIp(String value);
    public void realmSet$orderPeriod(String value);
    public void realmSet$orderRefererUrl(String value);
    public void realmSet$orderTime(String value);
    public void realmSet$payChannelId(int value);
    public void realmSet$payTypeCode(String value);
    public void realmSet$payTypeName(String value);
    public void realmSet$payWayCode(String value);
    public void realmSet$payWayName(String value);
    public void realmSet$productCode(String value);
    public void realmSet$productName(String value);
    public void realmSet$refundTimes(String value);
    public void realmSet$remark(String value);
    public void realmSet$returnUrl(String value);
    public void realmSet$salesPromotionId(String value);
    public void realmSet$settleRecordId(String value);
    public void realmSet$status(String value);
    public void realmSet$successRefundAmount(String value);
    public void realmSet$trxNo(String value);
    public void realmSet$trxType(String value);
    public void realmSet$version(int value);
}
