/*
 * Paged response extending PageBaseResp whose items are Ebike entries held in list, null until
 * set.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.Ebike;

import java.util.List;

public class GetEbikesResp extends PageBaseResp {
    private List<Ebike> list;

    public List<Ebike> getList() {
        return list;
    }

    public void setList(List<Ebike> list) {
        this.list = list;
    }
}
