/*
 * Response holder extending BaseResp with a list of FailServerAddress entries in data.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.FailServerAddress;

import java.util.List;

public class FailServerResp extends BaseResp {
    private List<FailServerAddress> data;

    public List<FailServerAddress> getData() {
        return data;
    }

    public void setData(List<FailServerAddress> data) {
        this.data = data;
    }

    /**
     * Prints only data, using the list's own text; an empty list gives "FailServerResp{data=[]}".
     */
    @Override
    public String toString() {
        return "FailServerResp{" +
                "data=" + data +
                '}';
    }
}
