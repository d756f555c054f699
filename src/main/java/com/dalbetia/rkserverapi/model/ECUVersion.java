/*
 * Holds the motor controller's serial number and two version strings as text, with no parsing or
 * checks; each setter just replaces its field.
 */
package com.dalbetia.rkserverapi.model;

/**
 * Serial number and versions of the motor controller.
 */
public class ECUVersion {
    /**
     * Text, so serial numbers with leading zeros or letters are kept exactly as given.
     */
    private String ecuSn;
    private String ecuFirmwareVersion;
    private String ecuHardwareVersion;

    public String getEcuSn() {
        return ecuSn;
    }

    public void setEcuSn(String ecuSn) {
        this.ecuSn = ecuSn;
    }

    public String getEcuFirmwareVersion() {
        return ecuFirmwareVersion;
    }

    public void setEcuFirmwareVersion(String ecuFirmwareVersion) {
        this.ecuFirmwareVersion = ecuFirmwareVersion;
    }

    public String getEcuHardwareVersion() {
        return ecuHardwareVersion;
    }

    public void setEcuHardwareVersion(String ecuHardwareVersion) {
        this.ecuHardwareVersion = ecuHardwareVersion;
    }
}
