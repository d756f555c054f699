/*
 * Holds the firmware and hardware version strings exactly as given, with no parsing or comparison;
 * each setter just replaces its field.
 */
package com.dalbetia.rkserverapi.model;

/**
 * Firmware and hardware version of the central control unit.
 */
public class CCUVersion {
    private String ccuFirmwareVersion;
    private String ccuHardwareVersion;

    public String getCcuFirmwareVersion() {
        return ccuFirmwareVersion;
    }

    public void setCcuFirmwareVersion(String ccuFirmwareVersion) {
        this.ccuFirmwareVersion = ccuFirmwareVersion;
    }

    public String getCcuHardwareVersion() {
        return ccuHardwareVersion;
    }

    public void setCcuHardwareVersion(String ccuHardwareVersion) {
        this.ccuHardwareVersion = ccuHardwareVersion;
    }
}
