/*
 * Holds an activation time and a remaining warranty time as raw strings. Nothing parses or checks
 * them, and both start null.
 */
package com.dalbetia.rkserverapi.model;

public class CCActivetime {
    private String activeTime;//激活时间
    private String warrantyTime;//剩余保修时间

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public String getWarrantyTime() {
        return warrantyTime;
    }

    public void setWarrantyTime(String warrantyTime) {
        this.warrantyTime = warrantyTime;
    }
}
