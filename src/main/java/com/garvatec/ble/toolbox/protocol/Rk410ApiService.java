package com.garvatec.ble.toolbox.protocol;

import com.garvatec.ble.AuthCodeCreator;
import com.garvatec.ble.toolbox.protocol.model.BatteryParameter;
import com.garvatec.ble.toolbox.protocol.model.ConfigResult;
import com.garvatec.ble.toolbox.protocol.model.ECUParameter;
import com.garvatec.ble.toolbox.protocol.model.ElectricMachineParameter;
import com.garvatec.ble.toolbox.protocol.model.Fault;
import com.garvatec.ble.toolbox.protocol.model.FirmwareVersion4102;
import com.garvatec.ble.toolbox.protocol.model.GearParameter;
import com.garvatec.ble.toolbox.protocol.model.MotorControllerParameter;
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
 * The RK410 protocol. Every call takes the vehicle's upper-case colon MAC first.
 */
public interface Rk410ApiService {

    /**
     * 闭锁
     */
    Observable<RemoteControlResult> lock(String address);

    /**
     * 开锁
     */
    Observable<RemoteControlResult> unlock(String address);

    /**
     * 寻车
     */
    Observable<RemoteControlResult> find(String address);

    /**
     * 开坐桶
     */
    Observable<RemoteControlResult> openBox(String address);

    /**
     * 获取车辆当前状态
     */
    Observable<VehicleStatus> getVehicleStatus(String address);

    /**
     * 获取故障码
     */
    Observable<Fault> getFault(String address);

    /**
     * 获取固件版本
     */
    Observable<FirmwareVersion4102> getFirmwareVersion(String address, int type);

    /**
     * 同步近端遥控器
     */
    Observable<ConfigResult> syncRemoteController(String address, RemoteController remoteController);

    /**
     * 获取近端遥控器
     */
    Observable<RemoteController> getRemoteControllers(String address, int index);

    /**
     * 设置剩余里程显示
     */
    Observable<ConfigResult> setRemainderRange(String address, boolean display);

    /**
     * 获取剩余里程显示状态
     */
    Observable<RemainderRangeStatus> getRemainderRangeStatus(String address);

    /**
     * 设置 BATT 参数
     */
    Observable<ConfigResult> setBatteryParameter(String address, BatteryParameter batteryParameter);

    /**
     * 获取 BATT 参数
     */
    Observable<BatteryParameter> getBatteryParameter(String address);

    /**
     * 设置 EM 参数
     */
    Observable<ConfigResult> setElectricMachineParameter(String address, ElectricMachineParameter electricMachineParameter);

    /**
     * 获取 EM 参数
     */
    Observable<ElectricMachineParameter> getElectricMachineParameter(String address);

    /**
     * 设置 ECU 参数
     */
    Observable<ConfigResult> setECUParameter(String address, ECUParameter ecuParameter);

    /**
     * 获取 ECU 参数
     */
    Observable<ECUParameter> getECUParameter(String address);

    /**
     * 设置 MC 参数
     */
    Observable<ConfigResult> setMotorControllerParameter(String address, MotorControllerParameter motorControllerParameter);

    /**
     * 获取 MC 参数
     */
    Observable<MotorControllerParameter> getMotorControllerParameter(String address);

    /**
     * 设置轮径、里程修正系数和速度修正系数
     */
    Observable<ConfigResult> setSpeedParameter(String address, SpeedParameter speedParameter);

    /**
     * 获取轮径、里程修正系数和速度修正系数
     */
    Observable<SpeedParameter> getSpeedParameter(String address);

    /**
     * 设置档位参数
     */
    Observable<ConfigResult> setGearParameter(String address, GearParameter gearParameter);

    /**
     * 获取档位参数
     */
    Observable<GearParameter> getGearParameter(String address);

    /**
     * 设置 Turbo 参数
     */
    Observable<ConfigResult> setTurboParameter(String address, TurboParameter turboParameter);

    /**
     * 获取 Turbo 参数
     */
    Observable<TurboParameter> getTurboParameter(String address);

    /**
     * 设置网关服务开关
     */
    Observable<ConfigResult> setGatewayStatus(String address, boolean open);

    /**
     * 升级请求
     */
    Observable<UpgradeRequestResult> requestUpgrade(String address, UpgradeFirmware upgradeFirmware);

    /**
     * 升级起始包
     */
    Observable<UpgradeResult> startPackage(String address, UpgradeStartPackage upgradeStartPackage);

    /**
     * 升级传输数据
     */
    Observable<UpgradeResult> transmitFrameData(String address, byte[] data);

    /**
     * 升级结束包
     */
    Observable<UpgradeResult> endPackage(String address, UpgradeEndPackage upgradeEndPackage);

    /**
     * 校验升级文件 MD5
     */
    Observable<UpgradeResult> checkUpgradeFileMD5(String address, UpgradeFirmwareCheck upgradeFirmwareCheck);

    /**
     * 重启 ECU
     */
    Observable<ConfigResult> restartECU(String address);

    /**
     * 设置鉴权码生成器
     */
    void setAuthCodeCreator(AuthCodeCreator authCodeCreator);
}
