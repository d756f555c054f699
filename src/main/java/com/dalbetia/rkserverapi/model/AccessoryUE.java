/*
 * Pairs a serial number with a type string. Both fields start null, and the setters store values
 * without any checks.
 */
package com.dalbetia.rkserverapi.model;

/**
 * 配件UE
 */
public class AccessoryUE {

    /**ue 序列号**/
    private String ueSn;

    /**ue 类型**/
    private String ueType;

    public String getUeSn() {
        return ueSn;
    }

    public void setUeSn(String ueSn) {
        this.ueSn = ueSn;
    }

    public String getUeType() {
        return ueType;
    }

    public void setUeType(String ueType) {
        this.ueType = ueType;
    }
}
