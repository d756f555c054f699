/*
 * Holds a nested settings tree. The outer class keeps one reference to each of six static nested
 * beans: drive, CCU, ECU, electric-machine, battery and vehicle parameters. Each bean is a flat
 * set of private fields with paired getters and setters. No method validates, converts or derives
 * anything, so a value comes back exactly as it was set, and any parsing of the String fields into
 * numbers is left to the reader. The beans share no state, and every class here implements
 * Serializable, so the whole tree can go through Java object serialization together.
 */
package com.dalbetia.rkserverapi.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM computes one from each
 * class's shape. Adding, removing or retyping a field changes that value, and data serialized
 * before the change then fails to load with InvalidClassException.
 */
public class ExtendParameter implements Serializable {

    /**
     * Each of the six section references starts null and stays null until its setter runs. A
     * section that was never supplied therefore reads as null rather than as an empty bean, and
     * callers must check it before dereferencing.
     */
    private DriveParameterBean driveParameter;
    /**
     * The getter returns this same instance rather than a copy, so editing the returned CCUBean
     * changes what the parent holds; the other five sections behave the same way.
     */
    private CCUBean CCU;
    private ECUBean ECU;
    private ElectricMachineBean electricMachine;
    /**
     * battery holds a BatteryBean, while the batteryType string lives separately in
     * VehicleParameterBean; setting one never touches the other.
     */
    private BatteryBean battery;
    private VehicleParameterBean vehicleParameter;

    public DriveParameterBean getDriveParameter() {
        return driveParameter;
    }

    public void setDriveParameter(DriveParameterBean driveParameter) {
        this.driveParameter = driveParameter;
    }

    public CCUBean getCCU() {
        return CCU;
    }

    public void setCCU(CCUBean CCU) {
        this.CCU = CCU;
    }

    public ECUBean getECU() {
        return ECU;
    }

    public void setECU(ECUBean ECU) {
        this.ECU = ECU;
    }

    public ElectricMachineBean getElectricMachine() {
        return electricMachine;
    }

    public void setElectricMachine(ElectricMachineBean electricMachine) {
        this.electricMachine = electricMachine;
    }

    public BatteryBean getBattery() {
        return battery;
    }

    public void setBattery(BatteryBean battery) {
        this.battery = battery;
    }

    public VehicleParameterBean getVehicleParameter() {
        return vehicleParameter;
    }

    public void setVehicleParameter(VehicleParameterBean vehicleParameter) {
        this.vehicleParameter = vehicleParameter;
    }

    /**
     * Mixes types: the String settings read null until set, while gearsNum and mileageSwitch are
     * ints that read 0. An int that was never supplied therefore can't be told apart from an
     * explicit 0.
     */
    public static class DriveParameterBean implements Serializable {

        /**
         * The four speed values are Strings, so comparing them needs parsing first; as text,
         * "9".compareTo("10") is positive, which would rank 9 above 10.
         */
        private String backSpeed;
        private String pushSpeed;
        private String repairSpeed;
        private String highestSpeed;
        /**
         * gearsNum is stored on its own, and nothing checks it against the number of entries in
         * gearsName or gearsParameter, so the three can disagree.
         */
        private int gearsNum;
        private int mileageSwitch;
        private String gearsName;
        private String gearsParameter;
        private String turbo;
        /**
         * defaultCrusingDis and crusiseDisCpsParameter are kept as text like the speeds and need
         * parsing before use in any calculation.
         */
        private String defaultCrusingDis;
        private String crusiseDisCpsParameter;

        public String getPushSpeed() {
            return pushSpeed;
        }

        public void setPushSpeed(String pushSpeed) {
            this.pushSpeed = pushSpeed;
        }

        public String getBackSpeed() {
            return backSpeed;
        }

        public void setBackSpeed(String backSpeed) {
            this.backSpeed = backSpeed;
        }

        public String getRepairSpeed() {
            return repairSpeed;
        }

        public void setRepairSpeed(String repairSpeed) {
            this.repairSpeed = repairSpeed;
        }

        public String getHighestSpeed() {
            return highestSpeed;
        }

        public void setHighestSpeed(String highestSpeed) {
            this.highestSpeed = highestSpeed;
        }

        public int getMileageSwitch() {
            return mileageSwitch;
        }

        public void setMileageSwitch(int mileageSwitch) {
            this.mileageSwitch = mileageSwitch;
        }

        public String getGearsName() {
            return gearsName;
        }

        public void setGearsName(String gearsName) {
            this.gearsName = gearsName;
        }

        public int getGearsNum() {
            return gearsNum;
        }

        public void setGearsNum(int gearsNum) {
            this.gearsNum = gearsNum;
        }

        public String getGearsParameter() {
            return gearsParameter;
        }

        public void setGearsParameter(String gearsParameter) {
            this.gearsParameter = gearsParameter;
        }

        public String getTurbo() {
            return turbo;
        }

        public void setTurbo(String turbo) {
            this.turbo = turbo;
        }

        public String getDefaultCrusingDis() {
            return defaultCrusingDis;
        }

        public void setDefaultCrusingDis(String defaultCrusingDis) {
            this.defaultCrusingDis = defaultCrusingDis;
        }

        public String getCrusiseDisCpsParameter() {
            return crusiseDisCpsParameter;
        }

        public void setCrusiseDisCpsParameter(String crusiseDisCpsParameter) {
            this.crusiseDisCpsParameter = crusiseDisCpsParameter;
        }
    }

    /**
     * All fifteen settings are Strings, including on/off-looking ones such as childLock and
     * speedLimitSwitch, so no boolean type limits them to two states. Each starts null and is
     * returned exactly as set.
     */
    public static class CCUBean implements Serializable {

        private String lightColorRGB;
        private String hornVolume;
        private String delayCloseLight;
        private String childLock;
        /**
         * The underscore stays in the field and in getRC_Support/setRC_Support, so the bean
         * property name is RC_Support exactly as written.
         */
        private String RC_Support;
        private String screenCode;
        private String autoLockTime;
        private String lightEffect;
        private String lockType;
        private String speedLimitSwitch;

        private String shakeLevel;
        private String shakeAlarmType;
        private String lcdDisplayType;
        private String gearsType;
        private String defaultPwmSpeedLimit;


        public String getShakeLevel() {
            return shakeLevel;
        }

        public void setShakeLevel(String shakeLevel) {
            this.shakeLevel = shakeLevel;
        }

        public String getShakeAlarmType() {
            return shakeAlarmType;
        }

        public void setShakeAlarmType(String shakeAlarmType) {
            this.shakeAlarmType = shakeAlarmType;
        }

        public String getLcdDisplayType() {
            return lcdDisplayType;
        }

        public void setLcdDisplayType(String lcdDisplayType) {
            this.lcdDisplayType = lcdDisplayType;
        }

        public String getGearsType() {
            return gearsType;
        }

        public void setGearsType(String gearsType) {
            this.gearsType = gearsType;
        }

        public String getAutoLockTime() {
            return autoLockTime;
        }

        public void setAutoLockTime(String autoLockTime) {
            this.autoLockTime = autoLockTime;
        }

        public String getLockType() {
            return lockType;
        }

        public void setLockType(String lockType) {
            this.lockType = lockType;
        }

        public String getSpeedLimitSwitch() {
            return speedLimitSwitch;
        }

        public void setSpeedLimitSwitch(String speedLimitSwitch) {
            this.speedLimitSwitch = speedLimitSwitch;
        }

        public String getDefaultPwmSpeedLimit() {
            return defaultPwmSpeedLimit;
        }

        public void setDefaultPwmSpeedLimit(String defaultPwmSpeedLimit) {
            this.defaultPwmSpeedLimit = defaultPwmSpeedLimit;
        }

        public String getHornVolume() {
            return hornVolume;
        }

        public void setHornVolume(String hornVolume) {
            this.hornVolume = hornVolume;
        }

        public String getChildLock() {
            return childLock;
        }

        public void setChildLock(String childLock) {
            this.childLock = childLock;
        }

        public String getScreenCode() {
            return screenCode;
        }

        public void setScreenCode(String screenCode) {
            this.screenCode = screenCode;
        }

        public String getRC_Support() {
            return RC_Support;
        }

        public void setRC_Support(String RC_Support) {
            this.RC_Support = RC_Support;
        }

        public String getLightEffect() {
            return lightEffect;
        }

        public void setLightEffect(String lightEffect) {
            this.lightEffect = lightEffect;
        }

        public String getLightColorRGB() {
            return lightColorRGB;
        }

        public void setLightColorRGB(String lightColorRGB) {
            this.lightColorRGB = lightColorRGB;
        }

        public String getDelayCloseLight() {
            return delayCloseLight;
        }

        public void setDelayCloseLight(String delayCloseLight) {
            this.delayCloseLight = delayCloseLight;
        }
    }

    /**
     * Holds just two timing values as Strings; no unit or range is applied, so any text is
     * accepted and returned unchanged.
     */
    public static class ECUBean implements Serializable {

        private String pwmSwitchTime;
        private String pwmDeadzoneTime;

        public String getPwmSwitchTime() {
            return pwmSwitchTime;
        }

        public void setPwmSwitchTime(String pwmSwitchTime) {
            this.pwmSwitchTime = pwmSwitchTime;
        }

        public String getPwmDeadzoneTime() {
            return pwmDeadzoneTime;
        }

        public void setPwmDeadzoneTime(String pwmDeadzoneTime) {
            this.pwmDeadzoneTime = pwmDeadzoneTime;
        }
    }

    /**
     * All six motor values are Strings, even numeric-sounding ones such as polepairs and
     * wheelSize. Integer.parseInt on one that was never set throws NumberFormatException, because
     * the field is still null.
     */
    public static class ElectricMachineBean implements Serializable {

        private String polepairs;
        private String motorHallAngle;
        private String wheelSize;
        private String motorPhaseSequence;
        private String motorMaxElectric;
        private String motorForward;

        public String getMotorHallAngle() {
            return motorHallAngle;
        }

        public void setMotorHallAngle(String motorHallAngle) {
            this.motorHallAngle = motorHallAngle;
        }

        public String getMotorPhaseSequence() {
            return motorPhaseSequence;
        }

        public void setMotorPhaseSequence(String motorPhaseSequence) {
            this.motorPhaseSequence = motorPhaseSequence;
        }

        public String getMotorMaxElectric() {
            return motorMaxElectric;
        }

        public void setMotorMaxElectric(String motorMaxElectric) {
            this.motorMaxElectric = motorMaxElectric;
        }

        public String getMotorForward() {
            return motorForward;
        }

        public void setMotorForward(String motorForward) {
            this.motorForward = motorForward;
        }

        public String getPolepairs() {
            return polepairs;
        }

        public void setPolepairs(String polepairs) {
            this.polepairs = polepairs;
        }

        public String getWheelSize() {
            return wheelSize;
        }

        public void setWheelSize(String wheelSize) {
            this.wheelSize = wheelSize;
        }
    }

    /**
     * The six rating and coefficient values are Strings, while the three empty-voltage thresholds
     * are ints that start at 0. The setters take each threshold independently, so nothing keeps
     * emptyLowerlimitVoltage at or below emptyUpperlimitVoltage or puts emptyWarnVoltage between
     * them.
     */
    public static class BatteryBean implements Serializable {

        private String batteryNominalVoltage;
        private String batteryRatedCapacity;
        private String batteryNum;
        private String dischargeCoefficient;
        private String batteryAttenuationCoefficient;
        private String temperatureCoefficient;
        /**
         * While all three are still 0, any non-negative voltage compared against them counts as at
         * or above every threshold, so all three need setting before a reader relies on them.
         */
        private int emptyUpperlimitVoltage;
        private int emptyLowerlimitVoltage;
        private int emptyWarnVoltage;

        public String getBatteryNominalVoltage() {
            return batteryNominalVoltage;
        }

        public void setBatteryNominalVoltage(String batteryNominalVoltage) {
            this.batteryNominalVoltage = batteryNominalVoltage;
        }

        public String getBatteryRatedCapacity() {
            return batteryRatedCapacity;
        }

        public void setBatteryRatedCapacity(String batteryRatedCapacity) {
            this.batteryRatedCapacity = batteryRatedCapacity;
        }

        public String getBatteryNum() {
            return batteryNum;
        }

        public void setBatteryNum(String batteryNum) {
            this.batteryNum = batteryNum;
        }

        public String getDischargeCoefficient() {
            return dischargeCoefficient;
        }

        public void setDischargeCoefficient(String dischargeCoefficient) {
            this.dischargeCoefficient = dischargeCoefficient;
        }

        public String getBatteryAttenuationCoefficient() {
            return batteryAttenuationCoefficient;
        }

        public void setBatteryAttenuationCoefficient(String batteryAttenuationCoefficient) {
            this.batteryAttenuationCoefficient = batteryAttenuationCoefficient;
        }

        public String getTemperatureCoefficient() {
            return temperatureCoefficient;
        }

        public void setTemperatureCoefficient(String temperatureCoefficient) {
            this.temperatureCoefficient = temperatureCoefficient;
        }

        public int getEmptyUpperlimitVoltage() {
            return emptyUpperlimitVoltage;
        }

        public void setEmptyUpperlimitVoltage(int emptyUpperlimitVoltage) {
            this.emptyUpperlimitVoltage = emptyUpperlimitVoltage;
        }

        public int getEmptyLowerlimitVoltage() {
            return emptyLowerlimitVoltage;
        }

        public void setEmptyLowerlimitVoltage(int emptyLowerlimitVoltage) {
            this.emptyLowerlimitVoltage = emptyLowerlimitVoltage;
        }

        public int getEmptyWarnVoltage() {
            return emptyWarnVoltage;
        }

        public void setEmptyWarnVoltage(int emptyWarnVoltage) {
            this.emptyWarnVoltage = emptyWarnVoltage;
        }
    }

    /**
     * gpsSupport and ecuSupport are text rather than booleans, so a reader must compare them
     * against whatever strings the source uses; null means the setter was never called.
     */
    public static class VehicleParameterBean implements Serializable {

        private String batteryType;
        private String gpsSupport;
        private String ecuSupport;
        private String batteryGPSCycle;

        public String getBatteryType() {
            return batteryType;
        }

        public void setBatteryType(String batteryType) {
            this.batteryType = batteryType;
        }

        public String getGpsSupport() {
            return gpsSupport;
        }

        public void setGpsSupport(String gpsSupport) {
            this.gpsSupport = gpsSupport;
        }

        public String getEcuSupport() {
            return ecuSupport;
        }

        public void setEcuSupport(String ecuSupport) {
            this.ecuSupport = ecuSupport;
        }

        public String getBatteryGPSCycle() {
            return batteryGPSCycle;
        }

        public void setBatteryGPSCycle(String batteryGPSCycle) {
            this.batteryGPSCycle = batteryGPSCycle;
        }
    }
}
