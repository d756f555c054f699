package com.dalbetia.rkserverapi.model;

/**
 * Address of the avatar the server stored.
 */
public class HeadImgData {
    private String headImgUrl;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
