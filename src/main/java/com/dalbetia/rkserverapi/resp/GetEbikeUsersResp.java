/*
 * Paged response extending PageBaseResp whose items are EbikeUser entries held in list, null until
 * set.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.EbikeUser;

import java.util.List;

public class GetEbikeUsersResp extends PageBaseResp {
    private List<EbikeUser> list;

    public List<EbikeUser> getList() {
        return list;
    }

    public void setList(List<EbikeUser> list) {
        this.list = list;
    }
}
