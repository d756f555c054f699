/*
 * Response holder extending BaseResp with one ExtendCCBean payload in data.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.ExtendCCBean;

public class ExtendCCResp extends BaseResp {
    private ExtendCCBean data;

    public ExtendCCBean getData() {
        return data;
    }

    public void setData(ExtendCCBean data) {
        this.data = data;
    }

    /**
     * Only data is printed; with nothing set the result is "ExtendCCResp{data=null}".
     */
    @Override
    public String toString() {
        return "ExtendCCResp{" + "data=" + data + '}';
    }
}
