/*
 * Paged response extending PageBaseResp whose items are SimChargeOrder entries from the po
 * package, held in list until replaced.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.po.SimChargeOrder;

import java.util.List;

/**
 * 充值订单列表的响应数据
 */

public class SimChargeOrderResp extends PageBaseResp{
    private List<SimChargeOrder> list;

    public List<SimChargeOrder> getList() {
        return list;
    }

    public void setList(List<SimChargeOrder> list) {
        this.list = list;
    }
}
