/*
 * Gives Yadea vehicles the RK4102 protocol by forwarding each call, with the same arguments, to
 * one Rk4102ApiService passed to the constructor. The only state is that reference. No call adds
 * checks or changes results, so every Observable, error and timing comes from the wrapped service.
 * YadeaApiService declares nothing of its own, so a method added to Rk4102ApiService will not
 * compile here until a forwarding method is added too.
 */
package com.garvatec.ble.toolbox.protocol.custom;

import com.garvatec.ble.AuthCodeCreator;
import com.garvatec.ble.toolbox.protocol.Rk4102ApiService;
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
 * The Yadea service: it hands every call to the RK4102 service it wraps.
 */
public class YadeaApiServiceImpl implements YadeaApiService {
    /**
     * Final, so every call for the life of this object reaches the same service instance, and
     * several wrappers can share one.
     */
    private final Rk4102ApiService rk4102ApiService;

    /**
     * The argument is not checked for null. A null service is accepted here, and every later call
     * then throws NullPointerException at its delegation.
     */
    public YadeaApiServiceImpl(Rk4102ApiService rk4102ApiService) {
        this.rk4102ApiService = rk4102ApiService;
    }

    @Override
    public Observable<FirmwareVersion4102> getFirmwareVersion(String id, int type) {
        // type is passed through unchecked; which values are valid is left to the wrapped service.
        return rk4102ApiService.getFirmwareVersion(id, type);
    }

    @Override
    public Observable<VehicleStatus> getVehicleStatus(String id) {
        // Returns the wrapped Observable itself with no operator added, so nothing runs in this
        // class at subscription time.
        return rk4102ApiService.getVehicleStatus(id);
    }

    @Override
    public Observable<RemoteControlResult> unlock(String id) {
        // unlock and lock have identical signatures. Crossing their two delegations would still
        // compile but would send the opposite vehicle command.
        return rk4102ApiService.unlock(id);
    }

    @Override
    public Observable<RemoteControlResult> lock(String id) {
        return rk4102ApiService.lock(id);
    }

    @Override
    public Observable<RemoteControlResult> find(String id) {
        return rk4102ApiService.find(id);
    }

    @Override
    public Observable<RemoteControlResult> openBox(String id) {
        return rk4102ApiService.openBox(id);
    }

    @Override
    public Observable<RemoteControlResult> powerOn(String id) {
        // powerOn and powerOff pair up the same way as unlock and lock, so keep each delegation
        // matched to its own name.
        return rk4102ApiService.powerOn(id);
    }

    @Override
    public Observable<RemoteControlResult> powerOff(String id) {
        return rk4102ApiService.powerOff(id);
    }

    @Override
    public Observable<ConfigResult> setCustParameter(String id, CustParameter custParameter) {
        // The parameter object is forwarded as given, neither copied nor validated here.
        return rk4102ApiService.setCustParameter(id, custParameter);
    }

    @Override
    public Observable<CustParameter> getCustParameter(String id) {
        return rk4102ApiService.getCustParameter(id);
    }

    /**
     * open goes through as a plain boolean; this class has no mapping to any wire value.
     */
    @Override
    public Observable<ConfigResult> setGatewayStatus(String id, boolean open) {
        return rk4102ApiService.setGatewayStatus(id, open);
    }

    @Override
    public Observable<ConfigResult> setBatteryParameter(String id, BatteryParameter batteryParameter) {
        return rk4102ApiService.setBatteryParameter(id, batteryParameter);
    }

    @Override
    public Observable<BatteryParameter> getBatteryParameter(String id) {
        return rk4102ApiService.getBatteryParameter(id);
    }

    @Override
    public Observable<ConfigResult> setMotorControllerParameter(String id, MotorControllerParameter motorControllerParameter) {
        return rk4102ApiService.setMotorControllerParameter(id, motorControllerParameter);
    }

    @Override
    public Observable<MotorControllerParameter> getMotorControllerParameter(String id) {
        return rk4102ApiService.getMotorControllerParameter(id);
    }

    @Override
    public Observable<ConfigResult> setElectricMachineParameter(String id, ElectricMachineParameter electricMachineParameter) {
        return rk4102ApiService.setElectricMachineParameter(id, electricMachineParameter);
    }

    @Override
    public Observable<ElectricMachineParameter> getElectricMachineParameter(String id) {
        return rk4102ApiService.getElectricMachineParameter(id);
    }

    @Override
    public Observable<ConfigResult> setRemainderRange(String id, boolean display) {
        // display is forwarded unchanged, as with setGatewayStatus.
        return rk4102ApiService.setRemainderRange(id, display);
    }

    @Override
    public Observable<RemainderRangeStatus> getRemainderRangeStatus(String id) {
        return rk4102ApiService.getRemainderRangeStatus(id);
    }

    @Override
    public Observable<RK4102Fault> getFault(String id) {
        // Returns RK4102Fault, as Rk4102ApiService requires, whereas Rk410ApiService returns
        // Fault, so an RK410 service cannot be wrapped here.
        return rk4102ApiService.getFault(id);
    }

    @Override
    public Observable<ConfigResult> syncRemoteController(String id, RemoteController remoteController) {
        return rk4102ApiService.syncRemoteController(id, remoteController);
    }

    @Override
    public Observable<GearParameter> getGearParameter(String id) {
        return rk4102ApiService.getGearParameter(id);
    }

    @Override
    public Observable<ConfigResult> setGearParameter(String id, GearParameter gearParameter) {
        return rk4102ApiService.setGearParameter(id, gearParameter);
    }

    @Override
    public Observable<SpeedParameter> getSpeedParameter(String id) {
        return rk4102ApiService.getSpeedParameter(id);
    }

    @Override
    public Observable<ConfigResult> setSpeedParameter(String id, SpeedParameter speedParameter) {
        return rk4102ApiService.setSpeedParameter(id, speedParameter);
    }

    @Override
    public Observable<RK4102ECUParameter> getECUParameter(String id) {
        return rk4102ApiService.getECUParameter(id);
    }

    @Override
    public Observable<ConfigResult> setECUParameter(String id, RK4102ECUParameter rk4102ECUParameter) {
        // Takes RK4102ECUParameter, not the ECUParameter of Rk410ApiService, following the wrapped
        // interface.
        return rk4102ApiService.setECUParameter(id, rk4102ECUParameter);
    }

    @Override
    public Observable<ConfigResult> setCallAndMsgParameter(String id, CallAndMsgParameter callAndMsgParameter) {
        return rk4102ApiService.setCallAndMsgParameter(id, callAndMsgParameter);
    }

    @Override
    public Observable<RemoteController> getRemoteControllers(String id, int index) {
        // index is not range-checked in this class.
        return rk4102ApiService.getRemoteControllers(id, index);
    }

    @Override
    public Observable<TurboParameter> getTurboParameter(String id) {
        return rk4102ApiService.getTurboParameter(id);
    }

    @Override
    public Observable<ConfigResult> setTurboParameter(String id, TurboParameter turboParameter) {
        return rk4102ApiService.setTurboParameter(id, turboParameter);
    }

    @Override
    public Observable<UpgradeRequestResult> requestUpgrade(String id, UpgradeFirmware upgradeFirmware) {
        // No order is enforced among requestUpgrade, startPackage, transmitFrameData, endPackage
        // and checkUpgradeFileMD5. Any sequence the controller needs must be kept by the caller or
        // by the wrapped service.
        return rk4102ApiService.requestUpgrade(id, upgradeFirmware);
    }

    @Override
    public Observable<UpgradeResult> startPackage(String id, UpgradeStartPackage upgradeStartPackage) {
        return rk4102ApiService.startPackage(id, upgradeStartPackage);
    }

    @Override
    public Observable<UpgradeResult> transmitFrameData(String id, byte[] data) {
        // The array reference goes through as is; this class neither copies nor splits the frame.
        return rk4102ApiService.transmitFrameData(id, data);
    }

    @Override
    public Observable<UpgradeResult> endPackage(String id, UpgradeEndPackage upgradeEndPackage) {
        return rk4102ApiService.endPackage(id, upgradeEndPackage);
    }

    @Override
    public Observable<UpgradeResult> checkUpgradeFileMD5(String id, UpgradeFirmwareCheck firmwareCheck) {
        return rk4102ApiService.checkUpgradeFileMD5(id, firmwareCheck);
    }

    @Override
    public void setAuthCodeCreator(AuthCodeCreator authCodeCreator) {
        // Nothing is stored here; the creator lives only in the wrapped service, so calling
        // setAuthCodeCreator on that service directly has the same effect.
        rk4102ApiService.setAuthCodeCreator(authCodeCreator);
    }
}
