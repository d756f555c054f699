/*
 * Wraps a single int status that defaults to 0 when never set. This class does not say which
 * values mean on or off.
 */
package com.dalbetia.rkserverapi.model;

/**
 * 描述：服务是否开启
 */
public class ServiceStatus {
    private int serviceStatus;

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }
}
