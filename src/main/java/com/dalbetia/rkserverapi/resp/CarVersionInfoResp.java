/*
 * Response holder extending BaseResp with one CarVersionInfo payload.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.CarVersionInfo;

public class CarVersionInfoResp extends BaseResp {
    /**
     * The payload lives in data6, so its accessors are getData6 and setData6 rather than getData.
     */
    private CarVersionInfo data6;

    public CarVersionInfo getData6() {
        return data6;
    }

    public void setData6(CarVersionInfo data6) {
        this.data6 = data6;
    }
}
