/*
 * Adds an AppInfo payload to the BaseResp envelope; check state for success before reading data,
 * which may be null.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.AppInfo;

/**
 * Answer of the app version check.
 */
public class AppUpdateResp extends BaseResp {
    private AppInfo data;

    public AppInfo getData() {
        return data;
    }

    public void setData(AppInfo data) {
        this.data = data;
    }
}
