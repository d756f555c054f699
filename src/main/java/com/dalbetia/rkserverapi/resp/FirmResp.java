/*
 * Response holder extending BaseResp with a list of FirmData entries in data.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.FirmData;

import java.util.List;

public class FirmResp extends BaseResp {
    private List<FirmData> data;

    public List<FirmData> getData() {
        return data;
    }

    public void setData(List<FirmData> data) {
        this.data = data;
    }

    /**
     * Only data is printed; an unset list gives "FirmResp{data=null}" and an empty one
     * "FirmResp{data=[]}".
     */
    @Override
    public String toString() {
        return "FirmResp{" +
                "data=" + data +
                '}';
    }
}
