/*
 * Holds an ECU's serial number with its activation and warranty times, all as unparsed strings
 * with plain accessors; fields that are never set stay null.
 */
package com.fennonor.car.model;

public class EcuStatus {
    private String ueSn; //Ecu编号
    /**
     * Starts as null rather than empty, so a not-activated check should allow for both.
     */
    private String activateTime; //激活时间，空则是未激活
    private String warrantyExpiresTime; //保修到期时间

    public String getUeSn() {
        return ueSn;
    }

    public void setUeSn(String ueSn) {
        this.ueSn = ueSn;
    }

    public String getActivateTime() {
        return activateTime;
    }

    public void setActivateTime(String activateTime) {
        this.activateTime = activateTime;
    }

    public String getWarrantyExpiresTime() {
        return warrantyExpiresTime;
    }

    public void setWarrantyExpiresTime(String warrantyExpiresTime) {
        this.warrantyExpiresTime = warrantyExpiresTime;
    }
}
