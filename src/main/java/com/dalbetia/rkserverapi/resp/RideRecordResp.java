/*
 * Paged response extending PageBaseResp whose items are RideRecord entries held in list, null
 * until set.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.RideRecord;

import java.util.List;

public class RideRecordResp extends PageBaseResp {
    private List<RideRecord> list;

    public List<RideRecord> getList() {
        return list;
    }

    public void setList(List<RideRecord> list) {
        this.list = list;
    }
}
