/*
 * Response holder extending BaseResp with one GMStatus payload in data.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.GMStatus;

public class GMStatusResp extends BaseResp {
    private GMStatus data;

    public GMStatus getData() {
        return data;
    }

    public void setData(GMStatus data) {
        this.data = data;
    }

    /**
     * Prints only data, leaving out BaseResp fields; unset data gives "GMStatusResp{data=null}".
     */
    @Override
    public String toString() {
        return "GMStatusResp{" +
                "data=" + data +
                '}';
    }
}
