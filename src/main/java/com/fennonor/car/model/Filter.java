package com.fennonor.car.model;

public class Filter {

    public Filter() {
    }

    private String ueSn;
    private long mileage;
    private int serviceTime;
    /**
     * Starts at STATUS_NETWORK_ALL, so a fresh Filter does not restrict by network. A default
     * of 0 would mean online only.
     */
    private int statusNetwork = STATUS_NETWORK_ALL;
    /**
     * Starts at STATUS_FAULT_ALL, so faults are not filtered until this is set.
     */
    private int statusFault = STATUS_FAULT_ALL;




    public String getUeSn() {
        return ueSn;
    }

    public void setUeSn(String ueSn) {
        this.ueSn = ueSn;
    }

    public long getMileage() {
        return mileage;
    }

    public void setMileage(long mileage) {
        this.mileage = mileage;
    }

    public int getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(int serviceTime) {
        this.serviceTime = serviceTime;
    }

    public int getStatusNetwork() {
        return statusNetwork;
    }

    public void setStatusNetwork(int statusNetwork) {
        this.statusNetwork = statusNetwork;
    }

    public int getStatusFault() {
        return statusFault;
    }

    public void setStatusFault(int statusFault) {
        this.statusFault = statusFault;
    }

    public static final int STATUS_NETWORK_ALL = -1;
    public static final int STATUS_NETWORK_ONLINE = 0;
    public static final int STATUS_NETWORK_OFFLINE = 1;

    public static final int STATUS_FAULT_ALL = -1;
    public static final int STATUS_FAULT_NO = 0;
    public static final int STATUS_FAULT_YES = 1;
}
