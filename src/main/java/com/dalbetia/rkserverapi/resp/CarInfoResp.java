/*
 * Response holder extending BaseResp with a single CarInfo payload in data, null until set.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.CarInfo;

public class CarInfoResp extends BaseResp {
    private CarInfo data;

    public CarInfo getData() {
        return data;
    }

    public void setData(CarInfo data) {
        this.data = data;
    }
}
