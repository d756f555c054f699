package com.garvatec.ble.toolbox.protocol;

import com.garvatec.ble.AuthCodeCreator;
import com.garvatec.ble.toolbox.protocol.model.BatteryParameter;
import com.garvatec.ble.toolbox.protocol.model.CallAndMsgParameter;
import com.garvatec.ble.toolbox.protocol.model.ConfigResult;
import com.garvatec.ble.toolbox.protocol.model.CustParameter;
import com.garvatec.ble.toolbox.protocol.model.ElectricMachineParameter;
import com.garvatec.ble.toolbox.protocol.model.FirmwareVersion4102;
import com.garvatec.ble.toolbox.protocol.model.GearParameter;
import com.garvatec.ble.toolbox.protocol.model.MotorControllerParameter;
import com.garvatec.ble.toolbox.protocol.model.RK4102ECUParameter;
import com.garvatec.ble.toolbox.protocol.model.RK4102Fault;
import com.garvatec.ble.toolbox.protocol.model.RemainderRangeStatus;
import com.garvatec.ble.toolbox.protocol.model.RemoteControlResult;
import com.garvatec.ble.toolbox.protocol.model.RemoteController;
import com.garvatec.ble.toolbox.protocol.model.SpeedParameter;
import com.garvatec.ble.toolbox.protocol.model.TurboParameter;
import com.garvatec.ble.toolbox.protocol.model.UpgradeEndPackage;
import com.garvatec.ble.toolbox.protocol.model.UpgradeFirmware;
import com.garvatec.ble.toolbox.protocol.model.UpgradeFirmwareCheck;
import com.garvatec.ble.toolbox.protocol.model.UpgradeRequestResult;
import com.garvatec.ble.toolbox.protocol.model.UpgradeResult;
import com.garvatec.ble.toolbox.protocol.model.UpgradeStartPackage;
import com.garvatec.ble.toolbox.protocol.model.VehicleStatus;

import rx.Observable;

/**
 * The RK4102 protocol: the calls of Rk4103ApiService without clearing the total miles, the UDID,
 * the time sync and the gateway read.
 */
public interface Rk4102ApiService {

    /**
     * 获取固件版本
     */
    Observable<FirmwareVersion4102> getFirmwareVersion(String id, int type);



    /**
     * 获取车辆当前状态
     */
    Observable<VehicleStatus> getVehicleStatus(String id);

    /**
     * 开锁
     */
    Observable<RemoteControlResult> unlock(String id);

    /**
     * 闭锁
     */
    Observable<RemoteControlResult> lock(String id);

    /**
     * 寻车
     */
    Observable<RemoteControlResult> find(String id);

    /**
     * 开坐桶
     */
    Observable<RemoteControlResult> openBox(String id);

    /**
     * 电源开
     */
    Observable<RemoteControlResult> powerOn(String id);

    /**
     * 电源关
     */
    Observable<RemoteControlResult> powerOff(String id);


    /**
     * 设置 CUST 参数
     */
    Observable<ConfigResult> setCustParameter(String id, CustParameter custParameter);

    /**
     * 获取 CUST 参数
     */
    Observable<CustParameter> getCustParameter(String id);

    /**
     * 设置 GATEWAY STATUS
     */
    Observable<ConfigResult> setGatewayStatus(String id, boolean open);


    /**
     * 设置 BATT 参数。
     */
    Observable<ConfigResult> setBatteryParameter(String id, BatteryParameter batteryParameter);

    /**
     * 获取 BATT 参数。
     */
    Observable<BatteryParameter> getBatteryParameter(String id);

    /**
     * 设置 MC 参数。
     */
    Observable<ConfigResult> setMotorControllerParameter(String id, MotorControllerParameter motorControllerParameter);

    /**
     * 获取 MC 参数。
     */
    Observable<MotorControllerParameter> getMotorControllerParameter(String id);

    /**
     * 设置 EM 参数。
     */
    Observable<ConfigResult> setElectricMachineParameter(String id, ElectricMachineParameter electricMachineParameter);

    /**
     * 获取 EM 参数。
     */
    Observable<ElectricMachineParameter> getElectricMachineParameter(String id);

    /**
     * 设置剩余里程
     */
    Observable<ConfigResult> setRemainderRange(String id, boolean display);

    /**
     * 获取剩余里程状态
     */
    Observable<RemainderRangeStatus> getRemainderRangeStatus(String id);

    /**
     * 获取故障码
     */
    Observable<RK4102Fault> getFault(String id);

    /**
     * 同步近端遥控器
     */
    Observable<ConfigResult> syncRemoteController(String id, RemoteController remoteController);

    /**
     * 获取档位参数
     */
    Observable<GearParameter> getGearParameter(String id);

    /**
     * 设置档位参数
     */
    Observable<ConfigResult> setGearParameter(String id, GearParameter gearParameter);

    /**
     * 获取轮径、里程修正系数和速度修正系数
     */
    Observable<SpeedParameter> getSpeedParameter(String id);

    /**
     * 设置轮径、里程修正系数和速度修正系数
     */
    Observable<ConfigResult> setSpeedParameter(String id, SpeedParameter speedParameter);

    /**
     * 获取 ECU 参数
     */
    Observable<RK4102ECUParameter> getECUParameter(String id);

    /**
     * 设置 ECU 参数
     */
    Observable<ConfigResult> setECUParameter(String id, RK4102ECUParameter rk4102ECUParameter);

    /**
     * 设置通话和消息参数
     */
    Observable<ConfigResult> setCallAndMsgParameter(String id, CallAndMsgParameter callAndMsgParameter);

    /**
     * 获取近端遥控器
     */
    Observable<RemoteController> getRemoteControllers(String id, int index);

    /**
     * 获取 Turbo 参数
     */
    Observable<TurboParameter> getTurboParameter(String id);

    /**
     * 设置 Turbo 参数
     */
    Observable<ConfigResult> setTurboParameter(String id, TurboParameter turboParameter);
    /**
     * 升级请求
     */
    Observable<UpgradeRequestResult> requestUpgrade(String id, UpgradeFirmware upgradeFirmware);

    /**
     * 升级起始包
     */
    Observable<UpgradeResult> startPackage(String id, UpgradeStartPackage upgradeStartPackage);

    /**
     * 升级传输数据
     */
    Observable<UpgradeResult> transmitFrameData(String id, byte[] data);

    /**
     * 升级结束包
     */
    Observable<UpgradeResult> endPackage(String id, UpgradeEndPackage upgradeEndPackage);

    /**
     * 校验升级文件 MD5
     */
    Observable<UpgradeResult> checkUpgradeFileMD5(String id, UpgradeFirmwareCheck firmwareCheck);

    /**
     * 设置鉴权码生成器
     */
    void setAuthCodeCreator(AuthCodeCreator authCodeCreator);
}
