/*
 * Plain holder for a DCU's activation time, firmware version, hardware version and IMEI, all kept
 * as strings and returned exactly as set, with no parsing or checks.
 */
package com.dalbetia.rkserverapi.model;

/**
 * ClassName: DCUVersion <br>
 * Function: 电单车DCU版本信息及激活时间
 */
public class DCUVersion {

    /**
     * A string, not a Date, so any time comparison needs parsing by the caller.
     */
    private String dcuActivateTime;
    private String dcuFirmwareVersion;
    private String dcuHardwareVersion;
    private String imei;

    public String getDcuActivateTime() {
        return dcuActivateTime;
    }

    public void setDcuActivateTime(String dcuActivateTime) {
        this.dcuActivateTime = dcuActivateTime;
    }

    public String getDcuFirmwareVersion() {
        return dcuFirmwareVersion;
    }

    public void setDcuFirmwareVersion(String dcuFirmwareVersion) {
        this.dcuFirmwareVersion = dcuFirmwareVersion;
    }

    public String getDcuHardwareVersion() {
        return dcuHardwareVersion;
    }

    public void setDcuHardwareVersion(String dcuHardwareVersion) {
        this.dcuHardwareVersion = dcuHardwareVersion;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
