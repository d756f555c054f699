/*
 * Pairs the two version strings of the power control unit as free text, with no parsing or
 * comparison here; either reads null until its setter runs.
 */
package com.dalbetia.rkserverapi.model;

/**
 * Firmware and hardware version of the power control unit.
 */
public class PCUVersion {
    private String pcuFirmwareVersion;
    private String pcuHardwareVersion;

    public String getPcuFirmwareVersion() {
        return pcuFirmwareVersion;
    }

    public void setPcuFirmwareVersion(String pcuFirmwareVersion) {
        this.pcuFirmwareVersion = pcuFirmwareVersion;
    }

    public String getPcuHardwareVersion() {
        return pcuHardwareVersion;
    }

    public void setPcuHardwareVersion(String pcuHardwareVersion) {
        this.pcuHardwareVersion = pcuHardwareVersion;
    }
}
