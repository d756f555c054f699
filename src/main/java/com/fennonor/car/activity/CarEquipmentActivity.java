/*
 * Shows the version details of a vehicle's control units (labelled CCU, PCU, DCU and ECU) on one
 * screen, taking them from a Bluetooth link to the vehicle and from the server. onCreate reads the
 * vehicle status once to set isUnLockOrParkOrDrive, then listens to the Bluetooth connection
 * state. On CONNECTED it runs getBleData and getDcuAndEcu side by side, and on any other state it
 * runs getCarVersionInfo, which fills every field from the server. All paths write the same
 * TextViews on the main thread, so the latest answer for a field is what stays on screen.
 * uploadVersion sends versions back to the server, but only once ueInfo and all three firmware
 * fields are set.
 */
package com.fennonor.car.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.polidea.rxandroidble.RxBleConnection;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.model.CCUVersion;
import com.dalbetia.rkserverapi.model.CarVersionInfo;
import com.dalbetia.rkserverapi.model.DCUVersion;
import com.dalbetia.rkserverapi.model.ECUVersion;
import com.dalbetia.rkserverapi.model.PCUVersion;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.model.UploadCarVersion;
import com.dalbetia.rkserverapi.resp.BaseResp;
import com.dalbetia.rkserverapi.resp.CarVersionInfoResp;
import com.garvatec.ble.toolbox.protocol.Rk4103ApiService;
import com.garvatec.ble.toolbox.protocol.model.FirmwareVersion;
import com.garvatec.ble.toolbox.protocol.model.GpsParameter;
import com.garvatec.ble.toolbox.protocol.model.VehicleStatus;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.utils.ToastUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CarEquipmentActivity extends BaseActivity {

    @BindView(R.id.ccuSn)
    TextView ccuSn;

    @BindView(R.id.ccuVersion)
    TextView ccuVersion;

    @BindView(R.id.pcuVersion)
    TextView pcuVersion;

    @BindView(R.id.dcuImei)
    TextView dcuImei;

    @BindView(R.id.dcuVersion)
    TextView dcuVersion;

    @BindView(R.id.ecuSn)
    TextView ecuSn;

    @BindView(R.id.ecuVersion)
    TextView ecuVersion;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Taken from the application's Bluetooth client in onCreate; every read in getBleData goes
     * through it.
     */
    private Rk4103ApiService rk4103ApiService;
    /**
     * Read in onCreate and used without a null check afterwards: getUeSn keys every server call
     * and getMac2 addresses every Bluetooth read.
     */
    private UeInfo ueInfo;
    /**
     * Assigned only by the first step of getBleData; uploadVersion needs it, together with the PCU
     * and ECU fields, before it builds a request.
     */
    private FirmwareVersion ccufirmwareVersion;
    private FirmwareVersion pcufirmwareVersion;
    private FirmwareVersion ecufirmwareVersion;

    @BindView(R.id.ccuActTime)
    TextView ccuActTime;
    @BindView(R.id.ecuActTime)
    TextView ecuActTime;
    @BindView(R.id.dcuActTime)
    TextView dcuActTime;

    /**
     * Written by the connection listener on the main thread; it is true only while the last state
     * seen was CONNECTED.
     */
    boolean isConnected = false;
    /**
     * Written on an io thread by the vehicle status subscriber and read on the main thread by
     * getDcuAndEcu and uploadVersion, which is why it is volatile. It stays false until a status
     * arrives, so a server reply that lands first still fills the ECU fields.
     */
    volatile boolean isUnLockOrParkOrDrive = false; //assume is lock status

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_equipment);
        ButterKnife.bind(CarEquipmentActivity.this);
        initToolbar(toolbar);
        // No later path rewrites ccuSn, so the serial shown comes only from this record.
        ueInfo = WisdomFennonorApplication.getCurrentUeInfo(CarEquipmentActivity.this);
        rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getApplicationContext()).getRk4103ApiService();
        ccuSn.setText(ueInfo.getUeSn());

        //获取车辆状态
        Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(CarEquipmentActivity.this).getRk4103ApiService();
        Observable<VehicleStatus> mObservable = rk4103ApiService.getVehicleStatus(ueInfo.getMac2());
        // Both subscribeOn and observeOn use io, so onNext runs off the main thread; that is why
        // it touches no views and only sets the flag.
        addSub(mObservable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<VehicleStatus>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(VehicleStatus vehicleStatus) {
                        // Status values 1, 2 and 3 set the flag true and any other value sets it
                        // false. A null emission leaves the previous value, and an error is
                        // swallowed, so a failed read keeps the flag at false.
                        if (vehicleStatus != null) {
                            if (vehicleStatus.getCarStatus() == 1 || vehicleStatus.getCarStatus() == 2 || vehicleStatus.getCarStatus() == 3) {
                                isUnLockOrParkOrDrive = true;
                            } else {
                                isUnLockOrParkOrDrive = false;
                            }
                        }
                    }
                }));


        // Each state change starts new requests, so a link that drops and reconnects repeats the
        // Bluetooth and server reads. The catch only covers exceptions thrown while the
        // subscription is set up; errors from the stream go to onError, which ignores them.
        try {
            addSub(WisdomFennonorApplication.getRkBluetoothClient(CarEquipmentActivity.this).observeConnectionStateChanges()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RxBleConnection.RxBleConnectionState>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RxBleConnection.RxBleConnectionState rxBleConnectionState) {

                            // CONNECTED starts the Bluetooth chain and the partial server read
                            // together. Every other state loads the full server record instead.
                            if (rxBleConnectionState == RxBleConnection.RxBleConnectionState.CONNECTED) {
                                isConnected = true;
                                getBleData();
                                getDcuAndEcu();
                            } else {
                                isConnected = false;
                                getCarVersionInfo();
                            }
                        }
                    }));
        } catch (Exception bleError) {
            bleError.printStackTrace();
        }
    }


    /**
     * Runs three Bluetooth reads strictly in order: firmware with argument 0 (shown as CCU),
     * firmware with argument 3 (shown as DCU), then gateway status for the IMEI. Each read starts
     * only after the previous one emits. View updates hop to the main thread and requests hop back
     * to io. If a step fails, later steps don't run and the full server record is loaded
     * instead.
     */
    private void getBleData() {


        //获取CCU和DCU 软件版本号
        addSub(rk4103ApiService.getFirmwareVersion(ueInfo.getMac2(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<FirmwareVersion, FirmwareVersion>() {
                    // This runs on the main thread because of the observeOn just above. It keeps
                    // the read for uploadVersion and shows it; for example, firm code 12 and soft
                    // code 3 give RK12-W3. A null value is passed on unchanged, so the next read
                    // still runs.
                    @Override
                    public FirmwareVersion call(FirmwareVersion firmwareVersion) {
                        if (firmwareVersion != null) {
                            ccufirmwareVersion = firmwareVersion;
                            ccuVersion.setText("RK" + firmwareVersion.getFirmVersionCode() + "-W" + firmwareVersion.getSoftVersionCode());
                        }
                        return firmwareVersion;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<FirmwareVersion, Observable<FirmwareVersion>>() {
                    // The emitted value is ignored and serves only as the signal to start the next
                    // read. Because observeOn(io) sits above, that read is subscribed on an io
                    // thread rather than the main thread.
                    @Override
                    public Observable<FirmwareVersion> call(FirmwareVersion firmwareVersion) {
                        return rk4103ApiService.getFirmwareVersion(ueInfo.getMac2(), 3);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<FirmwareVersion, FirmwareVersion>() {
                    @Override
                    public FirmwareVersion call(FirmwareVersion firmwareVersion) {
                        // Same display format as the first read, but this value is not kept in a
                        // field.
                        if (firmwareVersion != null) {
                            dcuVersion.setText("RK" + firmwareVersion.getFirmVersionCode() + "-W" + firmwareVersion.getSoftVersionCode());
                        }
                        return firmwareVersion;
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Func1<FirmwareVersion, Observable<GpsParameter>>() {
                    @Override
                    public Observable<GpsParameter> call(FirmwareVersion firmwareVersion) {
                        return rk4103ApiService.getGatewayStatus(ueInfo.getMac2());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GpsParameter>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Any failure in the three reads, or an exception thrown inside a map step,
                    // ends the chain here. The full server record then rewrites every field, CCU
                    // included.
                    @Override
                    public void onError(Throwable e) {
                        getCarVersionInfo();
                    }

                    @Override
                    public void onNext(GpsParameter gpsParameter) {
                        // Only the IMEI is taken from the gateway status.
                        if (gpsParameter != null) {
                            dcuImei.setText(gpsParameter.getImeiStr());
                        }
                    }
                }));
    }


    //根据上传的数据，判断拿什么数据
    public void uploadVersion() {
        // Returns without sending anything unless ueInfo and all three firmware versions are
        // present.
        if (ueInfo == null || ccufirmwareVersion == null || pcufirmwareVersion == null || ecufirmwareVersion == null) {
            return;
        }

        UploadCarVersion uploadCarVersion = new UploadCarVersion();
        CCUVersion ccuVersion = new CCUVersion();

        // CCU and PCU values get the same RK and W prefixes the screen shows, so the server's
        // hardware-firmware pair rebuilds the display text. For example, hardware RK12 and
        // firmware W3 come back as RK12-W3. An empty or null code leaves that setter uncalled.
        if (!TextUtils.isEmpty(ccufirmwareVersion.getSoftVersionCode())) {
            ccuVersion.setCcuFirmwareVersion("W" + ccufirmwareVersion.getSoftVersionCode());// 固件
        }

        if (!TextUtils.isEmpty(ccufirmwareVersion.getFirmVersionCode())) {
            ccuVersion.setCcuHardwareVersion("RK" + ccufirmwareVersion.getFirmVersionCode());//硬件
        }

        //pcu
        PCUVersion pcuVersion = new PCUVersion();

        if (!TextUtils.isEmpty(pcufirmwareVersion.getSoftVersionCode())) {
            pcuVersion.setPcuFirmwareVersion("W" + pcufirmwareVersion.getSoftVersionCode());// 固件
        }

        if (!TextUtils.isEmpty(pcufirmwareVersion.getFirmVersionCode())) {
            pcuVersion.setPcuHardwareVersion("RK" + pcufirmwareVersion.getFirmVersionCode());//硬件
        }

        //如果不是锁车状态，才上传ecu
        if (isUnLockOrParkOrDrive) {
            //ecu
            ECUVersion ecuVersion = new ECUVersion();

            // ECU values are sent without prefixes. The serial is read back from the ecuSn view,
            // so it is whatever the screen shows at that moment.
            if (!TextUtils.isEmpty(ecuSn.getText().toString())) {
                ecuVersion.setEcuSn("" + ecuSn.getText().toString());
            }

            if (!TextUtils.isEmpty(ecufirmwareVersion.getSoftVersionCode())) {
                ecuVersion.setEcuFirmwareVersion("" + ecufirmwareVersion.getSoftVersionCode());// 固件
            }

            if (!TextUtils.isEmpty(ecufirmwareVersion.getFirmVersionCode())) {
                ecuVersion.setEcuHardwareVersion("" + ecufirmwareVersion.getFirmVersionCode());//硬件
            }
            uploadCarVersion.setEcu(ecuVersion);
        }

        uploadCarVersion.setCcu(ccuVersion);
        uploadCarVersion.setPcu(pcuVersion);

        // The request runs on io and its reply is delivered on the main thread. No field on screen
        // depends on the reply.
        addSub(RKServices.getUeService().uploadCarVersion(CarEquipmentActivity.this, ueInfo.getUeSn(), uploadCarVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResp baseResp) {

                        if (baseResp != null && baseResp.getState() == 0) {

                        }
                    }
                }));

    }


    /**
     * Used while connected. It fills PCU and DCU fields from the server, and ECU fields only if the
     * vehicle counts as locked. CCU is left to Bluetooth. The DCU fields are also written
     * by getBleData, so whichever answer arrives last is shown.
     */
    public void getDcuAndEcu() {
        addSub(RKServices.getUeService().getCarVersionInfo(this, ueInfo.getUeSn())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarVersionInfoResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showInfoToast(CarEquipmentActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(CarVersionInfoResp carVersionInfoResp) {


                        // State 0 marks success, and the record sits in getData6. On any other
                        // reply the server's message is shown if it has one; otherwise the generic
                        // network text is shown.
                        if (carVersionInfoResp != null && carVersionInfoResp.getState() == 0) {

                            CarVersionInfo carVersionInfo = carVersionInfoResp.getData6();

                            if (carVersionInfo != null) {


                                PCUVersion pcu = carVersionInfo.getPcu();
                                DCUVersion dcu = carVersionInfo.getDcu();
                                ECUVersion ecu = carVersionInfo.getEcu();

                                if (pcu != null) {
                                    if (!TextUtils.isEmpty(pcu.getPcuHardwareVersion()) && !TextUtils.isEmpty(pcu.getPcuFirmwareVersion())) {
                                        pcuVersion.setText(pcu.getPcuHardwareVersion() + "-" + pcu.getPcuFirmwareVersion());
                                    }
                                }

                                if (dcu != null) {

                                    // An empty IMEI from the server is written as an empty string,
                                    // so it can blank an IMEI that getBleData has already shown.
                                    dcuImei.setText(TextUtils.isEmpty(dcu.getImei()) ? "" : dcu.getImei());

                                    if (!TextUtils.isEmpty(dcu.getDcuHardwareVersion()) && !TextUtils.isEmpty(dcu.getDcuFirmwareVersion())) {
                                        dcuVersion.setText(dcu.getDcuHardwareVersion() + "-" + dcu.getDcuFirmwareVersion());
                                    }
                                    dcuActTime.setText(TextUtils.isEmpty(dcu.getDcuActivateTime()) ? "" : dcu.getDcuActivateTime());//激活时间
                                }

                                // ECU fields are filled here only while the flag is false, meaning
                                // the status was outside 1 to 3 or has not arrived yet. The flag
                                // is read at the moment the reply arrives.
                                if (!isUnLockOrParkOrDrive && ecu != null) {

                                    ecuSn.setText(TextUtils.isEmpty(ecu.getEcuSn()) ? "" : ecu.getEcuSn());

                                    // Both ECU codes must be non-empty, yet only the firmware code
                                    // is shown, without the hardware-firmware format used for the
                                    // other units.
                                    if (!TextUtils.isEmpty(ecu.getEcuHardwareVersion()) && !TextUtils.isEmpty(ecu.getEcuFirmwareVersion())) {
                                        ecuVersion.setText(ecu.getEcuFirmwareVersion());
                                    }

                                }


                            }
                        } else if (carVersionInfoResp != null && !TextUtils.isEmpty(carVersionInfoResp.getMessage())) {
                            ToastUtil.showInfoToast(CarEquipmentActivity.this, carVersionInfoResp.getMessage(), ToastUtil.Position.TOP);
                        } else {
                            ToastUtil.showInfoToast(CarEquipmentActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }


    /**
     * Used when the link is not connected and when getBleData fails. It writes all four units from
     * the server, including CCU, and ECU regardless of the vehicle flag. Its success and failure
     * handling matches getDcuAndEcu.
     */
    public void getCarVersionInfo() {
        addSub(RKServices.getUeService().getCarVersionInfo(this, ueInfo.getUeSn())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarVersionInfoResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showInfoToast(CarEquipmentActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(CarVersionInfoResp carVersionInfoResp) {


                        if (carVersionInfoResp != null && carVersionInfoResp.getState() == 0) {

                            CarVersionInfo carVersionInfo = carVersionInfoResp.getData6();

                            if (carVersionInfo != null) {

                                CCUVersion ccu = carVersionInfo.getCcu();

                                PCUVersion pcu = carVersionInfo.getPcu();

                                DCUVersion dcu = carVersionInfo.getDcu();

                                ECUVersion ecu = carVersionInfo.getEcu();


                                // A unit's version text changes only when both codes are
                                // non-empty, so a partial record keeps the previous text. IMEI,
                                // serial and activation time are overwritten even with an empty
                                // string.
                                if (ccu != null) {
                                    if (!TextUtils.isEmpty(ccu.getCcuHardwareVersion()) && !TextUtils.isEmpty(ccu.getCcuFirmwareVersion())) {
                                        ccuVersion.setText(ccu.getCcuHardwareVersion() + "-" + ccu.getCcuFirmwareVersion());
                                    }
                                }

                                if (pcu != null) {
                                    if (!TextUtils.isEmpty(pcu.getPcuHardwareVersion()) && !TextUtils.isEmpty(pcu.getPcuFirmwareVersion())) {
                                        pcuVersion.setText(pcu.getPcuHardwareVersion() + "-" + pcu.getPcuFirmwareVersion());
                                    }
                                }


                                if (dcu != null) {

                                    dcuImei.setText(TextUtils.isEmpty(dcu.getImei()) ? "" : dcu.getImei());

                                    if (!TextUtils.isEmpty(dcu.getDcuHardwareVersion()) && !TextUtils.isEmpty(dcu.getDcuFirmwareVersion())) {
                                        dcuVersion.setText(dcu.getDcuHardwareVersion() + "-" + dcu.getDcuFirmwareVersion());
                                    }
                                    dcuActTime.setText(TextUtils.isEmpty(dcu.getDcuActivateTime()) ? "" : dcu.getDcuActivateTime());//激活时间
                                }

                                if (ecu != null) {

                                    ecuSn.setText(TextUtils.isEmpty(ecu.getEcuSn()) ? "" : ecu.getEcuSn());

                                    if (!TextUtils.isEmpty(ecu.getEcuHardwareVersion()) && !TextUtils.isEmpty(ecu.getEcuFirmwareVersion())) {
                                        ecuVersion.setText(ecu.getEcuFirmwareVersion());
                                    }

                                }


                            }
                        } else if (carVersionInfoResp != null && !TextUtils.isEmpty(carVersionInfoResp.getMessage())) {
                            ToastUtil.showInfoToast(CarEquipmentActivity.this, carVersionInfoResp.getMessage(), ToastUtil.Position.TOP);
                        } else {
                            ToastUtil.showInfoToast(CarEquipmentActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }


    /**
     * Once the base teardown has run, this asks the Bluetooth client held by the application to
     * cancel its tasks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WisdomFennonorApplication.getRkBluetoothClient(getApplicationContext()).cancelAllTask();
    }
}
