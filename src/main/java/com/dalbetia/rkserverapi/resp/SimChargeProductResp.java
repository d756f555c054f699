/*
 * Paged response extending PageBaseResp whose items are SimChargeProduct entries from the po
 * package.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.po.SimChargeProduct;

import java.util.List;

/**
 * 充值商品列表响应数据
 */

public class SimChargeProductResp extends PageBaseResp {
    private List<SimChargeProduct> list;

    public List<SimChargeProduct> getList() {
        return list;
    }

    public void setList(List<SimChargeProduct> list) {
        this.list = list;
    }

    /**
     * Prints only list, none of the PageBaseResp fields; an unset list gives
     * "SimChargeProductResp{list=null}".
     */
    @Override
    public String toString() {
        return "SimChargeProductResp{" +
                "list=" + list +
                '}';
    }
}
