/*
 * Response holder extending BaseResp with a list of MsgBean entries.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.MsgBean;

import java.util.List;

public class MsgResp extends BaseResp {

    /**
     * The payload is kept in data5, so its accessors are getData5 and setData5, not getData.
     */
    private List<MsgBean> data5;

    public List<MsgBean> getData5() {
        return data5;
    }

    public void setData5(List<MsgBean> data5) {
        this.data5 = data5;
    }

    @Override
    public String toString() {
        return "MsgResp{" +
                "data5=" + data5 +
                '}';
    }
}
