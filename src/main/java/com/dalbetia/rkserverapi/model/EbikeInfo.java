/*
 * Holds one int rental flag for a bike, defaulting to 0 until set.
 */
package com.dalbetia.rkserverapi.model;

/**
 * ClassName: EbikeInfo <br>
 * Function: 在途自行车信息
 */
public class EbikeInfo {

    private int rentalFlag;

    public int getRentalFlag() {
        return rentalFlag;
    }

    public void setRentalFlag(int rentalFlag) {
        this.rentalFlag = rentalFlag;
    }
}
