/*
 * Wraps one comma-separated fault-code string, kept unparsed; splitting it is left to callers.
 */
package com.dalbetia.rkserverapi.model;

public class CarFault {
    private String fault;//故障码 以逗号分隔,如1,2,3

    public String getFault() {
        return fault;
    }

    public void setFault(String fault) {
        this.fault = fault;
    }
}
