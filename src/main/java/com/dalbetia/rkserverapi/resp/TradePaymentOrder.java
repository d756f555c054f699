/*
 * Holds one payment order as a Realm record that can also be passed between screens as
 * Serializable. It has no logic: each order attribute is a private field with a plain getter and
 * setter. Times, dates, refund counts and refund amounts are kept as the server's text, so any
 * ordering or arithmetic on them needs parsing first. Only id, version, orderAmount and
 * payChannelId are Java numbers.
 */
package com.dalbetia.rkserverapi.resp;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A payment order. status is one of CREATED, CANCELED, WAITING_PAYMENT, SUCCESS, FAILED, CLOSED
 * and FINISHED. Serializable, so a screen can hand it to the detail screen.
 */
public class TradePaymentOrder extends RealmObject implements Serializable {
    /**
     * A plain column, not marked as a Realm primary key. Being a primitive long, it reads 0 on an
     * order built without it rather than null.
     */
    private long id;
    /**
     * A primitive like id, so it reads 0 when never set. Nothing in this class reads it, compares
     * it or raises it.
     */
    private int version;
    /**
     * Creation and modification stamps are kept as raw strings with no parsing here, so sorting by
     * them is plain text order, not time order.
     */
    private String createTime;
    private String creator;
    private String modifier;
    private String modifyTime;
    private String remark;
    /**
     * Free text rather than an enum. Nothing here checks it against the seven listed values, so
     * any other string is stored as it is given.
     */
    private String status;
    private String productName;
    /**
     * Held as a double, unlike successRefundAmount, which is text. Comparing an order's amount
     * with its refunded amount therefore needs successRefundAmount parsed first, and a null there
     * handled.
     */
    private double orderAmount;
    /**
     * merchantOrderNo, trxNo and orderId are stored as separate strings. Nothing in this class
     * links them or derives one from another.
     */
    private String merchantOrderNo;
    private String merchantNo;
    private String merchantNoDesc;
    private String trxNo;
    private String trxType;
    /**
     * Each code field here, payWayCode and payTypeCode, has a name field beside it. The pairs are
     * kept as received, and neither half is computed from the other.
     */
    private String payWayCode;
    private String payWayName;
    private String payTypeCode;
    private String payTypeName;
    /**
     * An int, unlike the other reference fields, which are strings. When unset it reads 0 rather
     * than null.
     */
    private int payChannelId;
    /**
     * Date and time of the order are two separate strings. Combining them into one instant is left
     * to the code that reads them.
     */
    private String orderDate;
    private String orderTime;
    private String orderIp;
    private String orderRefererUrl;
    private String orderPeriod;
    private String orderFrom;
    private String orderId;
    private String expireTime;
    private String returnUrl;
    private String notifyUrl;
    private String cancelReason;
    private String accountNo;
    private String productCode;
    private String fundIntoType;
    /**
     * Text rather than a boolean, and it is never parsed here. The reading code decides which
     * strings count as yes.
     */
    private String isRefund;
    /**
     * Kept as text like successRefundAmount, so an absent value is null rather than 0. It must be
     * parsed before it can be counted.
     */
    private String refundTimes;
    private String successRefundAmount;
    private String salesPromotionId;
    private String settleRecordId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getMerchantOrderNo() {
        return merchantOrderNo;
    }

    public void setMerchantOrderNo(String merchantOrderNo) {
        this.merchantOrderNo = merchantOrderNo;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getMerchantNoDesc() {
        return merchantNoDesc;
    }

    public void setMerchantNoDesc(String merchantNoDesc) {
        this.merchantNoDesc = merchantNoDesc;
    }

    public String getTrxNo() {
        return trxNo;
    }

    public void setTrxNo(String trxNo) {
        this.trxNo = trxNo;
    }

    public String getTrxType() {
        return trxType;
    }

    public void setTrxType(String trxType) {
        this.trxType = trxType;
    }

    public String getPayWayCode() {
        return payWayCode;
    }

    public void setPayWayCode(String payWayCode) {
        this.payWayCode = payWayCode;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public int getPayChannelId() {
        return payChannelId;
    }

    public void setPayChannelId(int payChannelId) {
        this.payChannelId = payChannelId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderIp() {
        return orderIp;
    }

    public void setOrderIp(String orderIp) {
        this.orderIp = orderIp;
    }

    public String getOrderRefererUrl() {
        return orderRefererUrl;
    }

    public void setOrderRefererUrl(String orderRefererUrl) {
        this.orderRefererUrl = orderRefererUrl;
    }

    public String getOrderPeriod() {
        return orderPeriod;
    }

    public void setOrderPeriod(String orderPeriod) {
        this.orderPeriod = orderPeriod;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getFundIntoType() {
        return fundIntoType;
    }

    public void setFundIntoType(String fundIntoType) {
        this.fundIntoType = fundIntoType;
    }

    public String getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(String isRefund) {
        this.isRefund = isRefund;
    }

    public String getRefundTimes() {
        return refundTimes;
    }

    public void setRefundTimes(String refundTimes) {
        this.refundTimes = refundTimes;
    }

    public String getSuccessRefundAmount() {
        return successRefundAmount;
    }

    public void setSuccessRefundAmount(String successRefundAmount) {
        this.successRefundAmount = successRefundAmount;
    }

    public String getSalesPromotionId() {
        return salesPromotionId;
    }

    public void setSalesPromotionId(String salesPromotionId) {
        this.salesPromotionId = salesPromotionId;
    }

    public String getSettleRecordId() {
        return settleRecordId;
    }

    public void setSettleRecordId(String settleRecordId) {
        this.settleRecordId = settleRecordId;
    }
}
