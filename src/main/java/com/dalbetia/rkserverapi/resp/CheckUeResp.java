/*
 * Response holder extending BaseResp with a single CheckUeData payload in data, null until set.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.CheckUeData;

public class CheckUeResp extends BaseResp {
    private CheckUeData data;

    public CheckUeData getData() {
        return data;
    }

    public void setData(CheckUeData data) {
        this.data = data;
    }
}
