package com.fennonor.car.model;

/**
 * A map area to show: its south-west and north-east corners, and whether it is to be used.
 */
public class CurrentBound {
    private boolean enable;
    private double leftBottomLat;
    private double leftBottomLng;
    private double rightTopLat;
    private double rightTopLng;

    public boolean isEnable() {
        return enable;
    }

    public double getLeftBottomLat() {
        return leftBottomLat;
    }

    public double getLeftBottomLng() {
        return leftBottomLng;
    }

    public double getRightTopLat() {
        return rightTopLat;
    }

    public double getRightTopLng() {
        return rightTopLng;
    }
}
