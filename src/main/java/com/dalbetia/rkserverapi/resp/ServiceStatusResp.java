/*
 * Response holder extending BaseResp with one ServiceStatus payload in data, null until set.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.ServiceStatus;

public class ServiceStatusResp extends BaseResp {
    private ServiceStatus data;

    public ServiceStatus getData() {
        return data;
    }

    public void setData(ServiceStatus data) {
        this.data = data;
    }
}
