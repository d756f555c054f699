package com.garvatec.upgrade.model;

/**
 * State of a firmware upgrade as UeUpgradeManager reports it: state 0 in progress, 1 failed.
 */
public class UeUpgradeResult {

    private int state;

    private String message;

    /** Share of the file sent, 0 to 1. */
    private double progress;

    /** Bytes of the file sent. */
    private int uploadedDataSize;

    /** Estimated seconds left. */
    private int leftTime;

    /** Seconds since the upgrade started. */
    private int updateTime;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getUploadedDataSize() {
        return uploadedDataSize;
    }

    public void setUploadedDataSize(int uploadedDataSize) {
        this.uploadedDataSize = uploadedDataSize;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }
}
