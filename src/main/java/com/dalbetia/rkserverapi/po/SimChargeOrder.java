/*
 * Realm row for a data-plan top-up: the SIM's IMSI, the price, the product id and a payment method
 * code.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.RealmObject;

/**
 * payment 2 is Alipay, 3 is WeChat Pay.
 */
public class SimChargeOrder extends RealmObject {
    private String imsi;
    /**
     * A double, so a price such as 0.1 is not exact in binary; round to two decimals before
     * showing or comparing it.
     */
    private double price;
    private int productId;
    /**
     * An unset int reads 0, which matches neither payment code, so set it before the order is
     * used.
     */
    private int payment;

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }
}
