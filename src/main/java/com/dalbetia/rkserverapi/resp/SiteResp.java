/*
 * Response holder extending BaseResp with a list of SiteBean entries in data.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.SiteBean;

import java.util.List;

public class SiteResp extends BaseResp {
    private List<SiteBean> data;

    public List<SiteBean> getData() {
        return data;
    }

    public void setData(List<SiteBean> data) {
        this.data = data;
    }

    /**
     * Only data is printed; an empty list gives "SiteResp{data=[]}" and an unset one
     * "SiteResp{data=null}".
     */
    @Override
    public String toString() {
        return "SiteResp{" +
                "data=" + data +
                '}';
    }
}
