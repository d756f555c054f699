/*
 * Response holder extending BaseResp with a list of DetachedUe entries in data.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.DetachedUe;

import java.util.List;

public class DetachedUeResp extends BaseResp {
    private List<DetachedUe> data;

    public List<DetachedUe> getData() {
        return data;
    }

    public void setData(List<DetachedUe> data) {
        this.data = data;
    }

    /**
     * Prints only data and none of the BaseResp fields; an unset list gives
     * "DetachedUeResp{data=null}".
     */
    @Override
    public String toString() {
        return "DetachedUeResp{" +
                "data=" + data +
                '}';
    }
}
