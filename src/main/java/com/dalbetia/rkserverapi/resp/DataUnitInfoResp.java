/*
 * Response holder extending BaseResp with a single DataUnitInfo payload in data, null until set.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.DataUnitInfo;

public class DataUnitInfoResp extends BaseResp {
    private DataUnitInfo data;

    public DataUnitInfo getData() {
        return data;
    }

    public void setData(DataUnitInfo data) {
        this.data = data;
    }
}
