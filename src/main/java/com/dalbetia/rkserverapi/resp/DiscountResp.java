/*
 * Adds a list of DiscountBean entries to the paging fields inherited from PageBaseResp; the list
 * reads null until set.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.po.DiscountBean;

import java.util.List;

/**
 * Sales promotions.
 */
public class DiscountResp extends PageBaseResp {
    private List<DiscountBean> list;

    public List<DiscountBean> getList() {
        return list;
    }

    public void setList(List<DiscountBean> list) {
        this.list = list;
    }
}
