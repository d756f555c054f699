package com.polidea.rxandroidble;

/**
 * Stand-in for RxAndroidBle's RxBleScanResult: one advertisement seen by a scan.
 */
public class RxBleScanResult {

    private final RxBleDevice bleDevice;

    public RxBleScanResult(RxBleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public RxBleDevice getBleDevice() {
        return bleDevice;
    }
}
