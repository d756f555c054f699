/*
 * Paged response extending PageBaseResp whose items are EbikeStore entries held in list, null
 * until set.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.EbikeStore;

import java.util.List;

public class GetEbikeStoresResp extends PageBaseResp {
    private List<EbikeStore> list;

    public List<EbikeStore> getList() {
        return list;
    }

    public void setList(List<EbikeStore> list) {
        this.list = list;
    }
}
