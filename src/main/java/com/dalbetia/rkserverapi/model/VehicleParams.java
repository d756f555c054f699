/*
 * Holds one vehicle's configuration as a serializable bean whose values are kept almost entirely
 * as strings. The getters and setters pass them through with no parsing, range checks or unit
 * conversion. Two members differ: alarmSwitch is a primitive int and screen is a nested Screen
 * object. The extended settings are held twice, as raw JSON text in extendParameter and as a
 * parsed ExtendParameter in realExtendParameter. The parsed copy is rebuilt from the text on every
 * getRealExtendParameter call, so the text is what counts and must be set before that getter is
 * read.
 */
package com.dalbetia.rkserverapi.model;

import com.dalbetia.rkserverapi.common.GsonTools;

import java.io.Serializable;

/**
 * Values travel as opaque strings, so whatever format a caller stores, such as a number with or
 * without a unit, is returned unchanged to the next reader.
 */
public class VehicleParams implements Serializable{
    /**
     * The four speed fields carry no inline comment and are stored exactly as given; an unset one
     * reads back as null, not as zero or an empty string.
     */
    private String highestSpeed;
    private String pushSpeed;
    private String backSpeed;
    private String repairSpeed;
    private String mileageSwitch;//里程显示切换
    private String gearsNum;//档位可调数量
    private String gearsName;//档位命名参数
    private String gearsParameter;//档位设置参数
    private String turbo;//涡轮设置
    private String powerSaveSwitch;//省电切换
    private String powerSaveCondition; //省电条件
    private String shakeLevel;//震动灵敏度
    private String shakeAlarmType;//震动报警类型
    private String lcdDisplayType;//LCD显示切换
    private String autoHold;//AH自动保持
    private String autoFortify;//AF自动设防
    private String pwmSwitchTime;//PWM开关时间
    private String pwmDeadzoneTime;//PWM死区时间
    private String motorHallAngle;//电机霍尔角度
    private String motorPhaseSequence;//电机相位顺序
    private String motorMaxElectric;//电机最大电流
    private String batteryNominalVoltage;//电池额定电压
    private String batteryRatedCapacity;//电池额定容量
    private String lockSwitch;//启动高级设置密码
    /**
     * Unlike the other settings this is a primitive int, so an instance that never had it set
     * reports 0 rather than null, and a reader cannot tell 0 from not set.
     */
    private int alarmSwitch;//防盗等级

    /**
     * Public raw JSON text and the source that getRealExtendParameter parses, so assigning it
     * directly or through the setter changes what the next parse returns.
     */
    public String extendParameter;
    /**
     * Also public: reading it directly gives only what the last getRealExtendParameter call or
     * setter left. It is null until one of them runs and can lag behind extendParameter if the
     * text changed since.
     */
    public ExtendParameter realExtendParameter;

    private String motorForward;//电机正反转
    private String speedLimitSwitch;//限速切换
    private String defaultPwmSpeedLimit;//默认pwm限速
    private String hornVolume;//喇叭音量
    private String childLock;//儿童锁 口令

    /**
     * A nested object rather than a string; it stays null unless set, so callers must check it
     * before reading its members.
     */
    private Screen screen;

    /**
     * These names must stay spelled as they are, since the getters, setters and any mapping keyed
     * on field names all use the exact text.
     */
    private String crusiseDisCpsParameter;//巡航距离补偿参数
    private String cruiseControl;//巡航控制
    private String defaultCrusingDis;//默认巡航距离


    private String polepairs;//电机极对数
    private String wheelSize;//车轮尺寸

    /**
     * The battery count and the three coefficients are strings too, so a caller must parse them
     * before any arithmetic and handle text that is not a number.
     */
    private String batteryNum;//电池个数
    private String dischargeCoefficient;//新电池放电系数
    private String batteryAttenuationCoefficient;//老电池衰减系数
    private String temperatureCoefficient;//环境温度系数


    /**
     * The three empty voltage thresholds have no comment and, like the rest, are plain strings
     * with no check that the upper, lower and warning values are ordered.
     */
    private String emptyUpperlimitVoltage;
    private String emptyLowerlimitVoltage;
    private String emptyWarnVoltage;

    private String traditionalRemoteControl;//传统遥控
    private String backlight;//背光
    private String threeColorLight;//三色灯




    /**
     * Parses extendParameter with GsonTools.jsonToBean on each call, stores the result in
     * realExtendParameter and returns it. Any object given to setRealExtendParameter is therefore
     * replaced the next time this runs, and edits to a returned object are lost unless they are
     * also written back into extendParameter. For null or malformed text, the result is whatever
     * jsonToBean gives for it.
     */
    public ExtendParameter getRealExtendParameter() {
        realExtendParameter = GsonTools.jsonToBean(extendParameter, ExtendParameter.class);
        return realExtendParameter;
    }

    /**
     * Sets the parsed form only and leaves extendParameter as it was, so the stored object lasts
     * only until getRealExtendParameter parses the text again.
     */
    public void setRealExtendParameter(ExtendParameter realExtendParameter) {
        this.realExtendParameter = realExtendParameter;
    }

    public String getExtendParameter() {
        return extendParameter;
    }

    /**
     * Replacing the text does not touch realExtendParameter; the cached object changes only at the
     * next getRealExtendParameter call.
     */
    public void setExtendParameter(String extendParameter) {
        this.extendParameter = extendParameter;
    }

    public String getHighestSpeed() {
        return highestSpeed;
    }

    public void setHighestSpeed(String highestSpeed) {
        this.highestSpeed = highestSpeed;
    }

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

    public String getMileageSwitch() {
        return mileageSwitch;
    }

    public void setMileageSwitch(String mileageSwitch) {
        this.mileageSwitch = mileageSwitch;
    }

    public String getGearsNum() {
        return gearsNum;
    }

    public void setGearsNum(String gearsNum) {
        this.gearsNum = gearsNum;
    }

    public String getGearsName() {
        return gearsName;
    }

    public void setGearsName(String gearsName) {
        this.gearsName = gearsName;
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

    public String getPowerSaveSwitch() {
        return powerSaveSwitch;
    }

    public void setPowerSaveSwitch(String powerSaveSwitch) {
        this.powerSaveSwitch = powerSaveSwitch;
    }

    public String getPowerSaveCondition() {
        return powerSaveCondition;
    }

    public void setPowerSaveCondition(String powerSaveCondition) {
        this.powerSaveCondition = powerSaveCondition;
    }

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

    public String getAutoHold() {
        return autoHold;
    }

    public void setAutoHold(String autoHold) {
        this.autoHold = autoHold;
    }

    public String getAutoFortify() {
        return autoFortify;
    }

    public void setAutoFortify(String autoFortify) {
        this.autoFortify = autoFortify;
    }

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

    public String getLockSwitch() {
        return lockSwitch;
    }

    public void setLockSwitch(String lockSwitch) {
        this.lockSwitch = lockSwitch;
    }

    /**
     * Returns 0 when never set, because the field is a primitive int.
     */
    public int getAlarmSwitch() {
        return alarmSwitch;
    }

    public void setAlarmSwitch(int alarmSwitch) {
        this.alarmSwitch = alarmSwitch;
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

    public String getCruiseControl() {
        return cruiseControl;
    }

    public void setCruiseControl(String cruiseControl) {
        this.cruiseControl = cruiseControl;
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

    public String getEmptyUpperlimitVoltage() {
        return emptyUpperlimitVoltage;
    }

    public void setEmptyUpperlimitVoltage(String emptyUpperlimitVoltage) {
        this.emptyUpperlimitVoltage = emptyUpperlimitVoltage;
    }

    public String getEmptyLowerlimitVoltage() {
        return emptyLowerlimitVoltage;
    }

    public void setEmptyLowerlimitVoltage(String emptyLowerlimitVoltage) {
        this.emptyLowerlimitVoltage = emptyLowerlimitVoltage;
    }

    public String getEmptyWarnVoltage() {
        return emptyWarnVoltage;
    }

    public void setEmptyWarnVoltage(String emptyWarnVoltage) {
        this.emptyWarnVoltage = emptyWarnVoltage;
    }

    public String getMotorForward() {
        return motorForward;
    }

    public void setMotorForward(String motorForward) {
        this.motorForward = motorForward;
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

    /**
     * Returns the stored Screen reference itself, so a caller that changes that object also
     * changes this bean's screen.
     */
    public Screen getScreen() {
        return screen;
    }

    /**
     * Stores the reference without copying, so later changes made by the caller show through this
     * bean.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    public String getTraditionalRemoteControl() {
        return traditionalRemoteControl;
    }

    public void setTraditionalRemoteControl(String traditionalRemoteControl) {
        this.traditionalRemoteControl = traditionalRemoteControl;
    }

    public String getBacklight() {
        return backlight;
    }

    public void setBacklight(String backlight) {
        this.backlight = backlight;
    }

    public String getThreeColorLight() {
        return threeColorLight;
    }

    public void setThreeColorLight(String threeColorLight) {
        this.threeColorLight = threeColorLight;
    }
}
