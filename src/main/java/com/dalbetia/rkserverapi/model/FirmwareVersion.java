/*
 * Carries one firmware release record as plain String fields with getters and setters, plus a
 * toString for logging. The record holds version strings, a hardware version, a checksum, a
 * release note, a type and a download location. Nothing is parsed or checked, so version ordering
 * and checksum verification are up to the caller.
 */
package com.dalbetia.rkserverapi.model;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the fields, and
 * changing them makes earlier serialized instances unreadable.
 */
public class FirmwareVersion implements Serializable {

    private String createTime;
    private String currentVersion;
    private String displayVersion;
    private String hardwareVersion;
    private String id;
    /**
     * md5 is only stored text; the class never computes or compares a digest, and case or
     * whitespace in it is kept as given.
     */
    private String md5;
    private String releaseNote;
    private String ueType;
    private String upgradeAddress;
    private String upgradeVersion;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public String getUeType() {
        return ueType;
    }

    public void setUeType(String ueType) {
        this.ueType = ueType;
    }

    public String getUpgradeAddress() {
        return upgradeAddress;
    }

    public void setUpgradeAddress(String upgradeAddress) {
        this.upgradeAddress = upgradeAddress;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }

    public String getDisplayVersion() {
        return displayVersion;
    }

    public void setDisplayVersion(String displayVersion) {
        this.displayVersion = displayVersion;
    }

    @Override
    public String toString() {
        // Prints all ten fields, but not in declaration order: displayVersion comes after
        // upgradeAddress. A null field prints inside quotes, for example md5='null', which looks
        // the same as the literal string "null".
        return "FirmwareVersion{" +
                "createTime='" + createTime + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", id='" + id + '\'' +
                ", md5='" + md5 + '\'' +
                ", releaseNote='" + releaseNote + '\'' +
                ", ueType='" + ueType + '\'' +
                ", upgradeAddress='" + upgradeAddress + '\'' +
                ", displayVersion='" + displayVersion + '\'' +
                ", upgradeVersion='" + upgradeVersion + '\'' +
                '}';
    }
}
