/*
 * Response holder extending BaseResp with one OneDayMiles payload in data.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.OneDayMiles;

public class OneDayMilesResp extends BaseResp {
    private OneDayMiles data;

    public OneDayMiles getData() {
        return data;
    }

    public void setData(OneDayMiles data) {
        this.data = data;
    }

    /**
     * Prints only data, without BaseResp fields; unset data gives "OneDayMilesResp{data=null}".
     */
    @Override
    public String toString() {
        return "OneDayMilesResp{" +
                "data=" + data +
                '}';
    }
}
