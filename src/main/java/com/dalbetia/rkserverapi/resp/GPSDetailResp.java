/*
 * Response holder extending BaseResp with a single GPSDetail payload in data, null until set.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.GPSDetail;

public class GPSDetailResp extends BaseResp {
    private GPSDetail data;

    public GPSDetail getData() {
        return data;
    }

    public void setData(GPSDetail data) {
        this.data = data;
    }
}
