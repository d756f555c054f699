/*
 * Response holder extending BaseResp with two FirmwareVersion values, data and current, each set
 * on its own and both printed by toString.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.FirmwareVersion;

public class FirmwareVersionResp extends BaseResp {
    private FirmwareVersion data;
    private FirmwareVersion current;

    public FirmwareVersion getData() {
        return data;
    }

    public void setData(FirmwareVersion data) {
        this.data = data;
    }

    public FirmwareVersion getCurrent() {
        return current;
    }

    public void setCurrent(FirmwareVersion current) {
        this.current = current;
    }

    /**
     * With only current set, the output is "FirmwareVersionResp{data=null, current=" followed by
     * that object's text and "}".
     */
    @Override
    public String toString() {
        return "FirmwareVersionResp{" +
                "data=" + data +
                ", current=" + current +
                '}';
    }
}
