/*
 * Response holder extending BaseResp with a single CarFault payload in data, null until set.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.CarFault;

public class CarFaultResp extends BaseResp {
    private CarFault data;

    public CarFault getData() {
        return data;
    }

    public void setData(CarFault data) {
        this.data = data;
    }
}
