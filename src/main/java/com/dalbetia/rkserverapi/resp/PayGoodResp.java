/*
 * Paged response extending PageBaseResp whose items are PayGood entries from the po package, held
 * in list.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.po.PayGood;

import java.util.List;

/**
 * 商品
 */

public class PayGoodResp extends PageBaseResp {
    private List<PayGood> list;

    public List<PayGood> getList() {
        return list;
    }

    public void setList(List<PayGood> list) {
        this.list = list;
    }
}
