/*
 * Holds the three inputs of one firmware upgrade: a MAC address string, an int firmware version
 * and the firmware File. Objects are built either empty and filled through setters, or all at once
 * through the three-argument constructor.
 */
package com.garvatec.upgrade.model;

import java.io.File;

/**
 * A firmware upgrade to run: the vehicle's MAC, the version of the new firmware and its file.
 */
public class UpgradeUe {

    private String macAddress;

    private int firmwareVersion;

    private File upgradeFile;

    public UpgradeUe() {
    }

    /**
     * Stores the arguments as given with no checks, so a null MAC or file, or any version number,
     * is accepted here.
     */
    public UpgradeUe(String macAddress, int firmwareVersion, File upgradeFile) {
        this.macAddress = macAddress;
        this.firmwareVersion = firmwareVersion;
        this.upgradeFile = upgradeFile;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(int firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public File getUpgradeFile() {
        return upgradeFile;
    }

    public void setUpgradeFile(File upgradeFile) {
        this.upgradeFile = upgradeFile;
    }
}
