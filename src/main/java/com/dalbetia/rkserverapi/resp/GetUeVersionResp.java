/*
 * Response holder extending BaseResp with one UeVersion payload, a type resolved from this package
 * since none is imported.
 */
package com.dalbetia.rkserverapi.resp;

public class GetUeVersionResp extends BaseResp {
    private UeVersion data;

    public UeVersion getData() {
        return data;
    }

    public void setData(UeVersion data) {
        this.data = data;
    }
}
