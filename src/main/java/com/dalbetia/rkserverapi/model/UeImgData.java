/*
 * Holds one image URL string, unvalidated and null until set.
 */
package com.dalbetia.rkserverapi.model;

public class UeImgData {
    private String ueImgUrl;

    public String getUeImgUrl() {
        return ueImgUrl;
    }

    public void setUeImgUrl(String ueImgUrl) {
        this.ueImgUrl = ueImgUrl;
    }
}
