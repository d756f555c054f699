/*
 * Carries BaseResp's state and message plus a HeadImgData payload in data, which stays null while
 * unset.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.HeadImgData;

/**
 * Answer of the avatar upload.
 */
public class UpdateHeadResp extends BaseResp {
    private HeadImgData data;

    public HeadImgData getData() {
        return data;
    }

    public void setData(HeadImgData data) {
        this.data = data;
    }
}
