package com.dalbetia.rkserverapi.po;

import io.realm.RealmObject;

/**
 * A data-plan product; it is also sent as the JSON body of a pay order.
 */
public class SimChargeProduct extends RealmObject {
    private int id;
    private String name;
    private double price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
