/*
 * Response type that adds a CurrentCarStatus payload, held in data, to whatever BaseResp carries;
 * data stays null until set.
 */
package com.dalbetia.rkserverapi.model;

import com.dalbetia.rkserverapi.resp.BaseResp;

/**
 * ClassName: CurrentCarStatusResp <br>
 * Function: 车辆当前状态
 */
public class CurrentCarStatusResp extends BaseResp {

    private CurrentCarStatus data;

    public CurrentCarStatus getData() {
        return data;
    }

    public void setData(CurrentCarStatus data) {
        this.data = data;
    }
}
