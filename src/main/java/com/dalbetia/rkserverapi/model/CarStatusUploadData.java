/*
 * Carries one pushed vehicle status report: device identifiers, a position with an offset flag,
 * status and fault strings, speed, mileage, electrical readings, battery charge and health, upload
 * time, upload reason and accuracy. Unlike CarInfo, nothing here parses. Numeric readings such as
 * speed, voltage and charge stay strings exactly as they were set, and every accessor only reads
 * or writes its field.
 */
package com.dalbetia.rkserverapi.model;

/**车相关状态推送数据**/
public class CarStatusUploadData {

    /**cc sn*/
    private String ccSn;
    /**imei*/
    private String imei;

    /**本次数据是否有经纬度偏移:0=无 1=有*/
    private int lonLagModel;

    private double lon;
    private double lat;

    private String carStatus;
    private String carFault;
    /**当前车速**/
    private String ve;
    /**行驶里程**/
    private String travelMiles;

    /**车辆电压***/
    private String voltage;
    /**车辆电流**/
    private String current;
    /**电池剩余电量 % */
    private String remainCapacity;

    /**soh */
    private String soh;
    /**N1上传时间**/
    private String uploadTime;

    /**0：无N1定时上传
     1：N1锁车
     2：N1开车
     3：电池故障
     4：车辆故障**/
    private int uploadReason;

    /**定位精度**/
    private String horizontalAccuracy;

    public String getCcSn() {
        return ccSn;
    }

    public void setCcSn(String ccSn) {
        this.ccSn = ccSn;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Per the field comment, 1 means lon and lat carry an offset. Nothing here applies or removes
     * it, so the coordinates are returned unchanged either way.
     */
    public int getLonLagModel() {
        return lonLagModel;
    }

    public void setLonLagModel(int lonLagModel) {
        this.lonLagModel = lonLagModel;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }

    /**
     * The fault is held as a string here, unlike the int fault in CarInfo, so moving a value
     * between the two needs a conversion this class does not do.
     */
    public String getCarFault() {
        return carFault;
    }

    public void setCarFault(String carFault) {
        this.carFault = carFault;
    }

    public String getVe() {
        return ve;
    }

    public void setVe(String ve) {
        this.ve = ve;
    }

    public String getTravelMiles() {
        return travelMiles;
    }

    public void setTravelMiles(String travelMiles) {
        this.travelMiles = travelMiles;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    /**
     * The value is returned unparsed as a string, whereas CarInfo parses its capacity as hex.
     */
    public String getRemainCapacity() {
        return remainCapacity;
    }

    public void setRemainCapacity(String remainCapacity) {
        this.remainCapacity = remainCapacity;
    }

    public String getSoh() {
        return soh;
    }

    public void setSoh(String soh) {
        this.soh = soh;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * This is a plain int; values outside 0 to 4 are stored and returned without any check.
     */
    public int getUploadReason() {
        return uploadReason;
    }

    public void setUploadReason(int uploadReason) {
        this.uploadReason = uploadReason;
    }

    /**
     * Kept as a string here, as in CarInfo.
     */
    public String getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public void setHorizontalAccuracy(String horizontalAccuracy) {
        this.horizontalAccuracy = horizontalAccuracy;
    }
}
