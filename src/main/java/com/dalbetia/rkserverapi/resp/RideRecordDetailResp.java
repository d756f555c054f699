/*
 * Response holder extending BaseResp with a list of RideRecordDetail entries.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.RideRecordDetail;

import java.util.List;

public class RideRecordDetailResp extends BaseResp {
    /**
     * Kept in data5, so the accessors are getData5 and setData5.
     */
    private List<RideRecordDetail> data5;

    public List<RideRecordDetail> getData5() {
        return data5;
    }

    public void setData5(List<RideRecordDetail> data5) {
        this.data5 = data5;
    }
}
