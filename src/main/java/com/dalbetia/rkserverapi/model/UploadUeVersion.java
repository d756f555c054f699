/*
 * Plain holder for one version report: a serial, an integer reason code, an upload time, and
 * software and hardware version strings for two units. Nothing is validated or converted, and it
 * is not a RealmObject.
 */
package com.dalbetia.rkserverapi.model;

/**
 * 描述：获取ue版本
 */
public class UploadUeVersion {
    private String ccSn;
    /**
     * This is a primitive int, so an unset reason reads 0. The class does not define what each
     * code means.
     */
    private int uploadReason;
    /**
     * Kept as text with no format check. Comparing or sorting upload times needs the caller to
     * parse them first.
     */
    private String uploadTime;
    private String ccuSoftwareVersion;
    private String ccuHardwareVersion;
    private String pcuSoftwareVersion;
    private String pcuHardwareVersion;

    public String getCcSn() {
        return ccSn;
    }

    public void setCcSn(String ccSn) {
        this.ccSn = ccSn;
    }

    public int getUploadReason() {
        return uploadReason;
    }

    public void setUploadReason(int uploadReason) {
        this.uploadReason = uploadReason;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getCcuSoftwareVersion() {
        return ccuSoftwareVersion;
    }

    public void setCcuSoftwareVersion(String ccuSoftwareVersion) {
        this.ccuSoftwareVersion = ccuSoftwareVersion;
    }

    public String getCcuHardwareVersion() {
        return ccuHardwareVersion;
    }

    public void setCcuHardwareVersion(String ccuHardwareVersion) {
        this.ccuHardwareVersion = ccuHardwareVersion;
    }

    public String getPcuSoftwareVersion() {
        return pcuSoftwareVersion;
    }

    public void setPcuSoftwareVersion(String pcuSoftwareVersion) {
        this.pcuSoftwareVersion = pcuSoftwareVersion;
    }

    public String getPcuHardwareVersion() {
        return pcuHardwareVersion;
    }

    public void setPcuHardwareVersion(String pcuHardwareVersion) {
        this.pcuHardwareVersion = pcuHardwareVersion;
    }
}
