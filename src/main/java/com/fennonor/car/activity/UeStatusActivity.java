/*
 * Shows a vehicle's health and its data-service status, and lets the user switch that service on
 * or off over Bluetooth. On creation it paints cached fault and battery data from Realm, then
 * requests fault data from both Bluetooth and the server, data-unit details from the server, and
 * the service status from the server and then the gateway. The activity holds shared state in its
 * fields: the last parsed fault, the server's service status, the pending open/close direction and
 * the countdown dialog. Callbacks and EventBus messages read and write these fields to keep the
 * switch, the labels and the dialogs consistent. A toggle writes the gateway over Bluetooth,
 * reports the result to the server, and then polls the gateway once a second for up to 60 seconds
 * until it reports the requested state.
 */
package com.fennonor.car.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.model.CarFault;
import com.dalbetia.rkserverapi.model.DataUnitInfo;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.resp.BaseResp;
import com.dalbetia.rkserverapi.resp.CarFaultResp;
import com.dalbetia.rkserverapi.resp.DataUnitInfoResp;
import com.garvatec.ble.toolbox.protocol.Rk4103ApiService;
import com.garvatec.ble.toolbox.protocol.model.ConfigResult;
import com.garvatec.ble.toolbox.protocol.model.GpsParameter;
import com.garvatec.ble.toolbox.protocol.model.RK4103Fault;
import com.garvatec.convert.RkFieldConverter;
import com.garvatec.convert.exception.FieldConvertException;
import com.garvatec.convert.exception.RkFieldException;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.activity.fragment.UeContentFragment;
import com.fennonor.car.content.RealmManager;
import com.fennonor.car.model.MessageEvent;
import com.fennonor.car.po.LatestCarStatus;
import com.fennonor.car.utils.BusinessCommon;
import com.fennonor.car.utils.ByteConvert;
import com.fennonor.car.utils.CHexConver;
import com.fennonor.car.utils.ToastUtil;

import io.realm.Realm;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Most UI updates here use setCheckedNoEvent on the switch, so a programmatic state change never
 * re-enters the open/close listener registered in onCreate.
 */
public class UeStatusActivity extends BaseActivity {

    /**
     * Static flag that becomes true only after the countdown polling confirms that an open request
     * took effect, just before this activity finishes; nothing in this class resets it to false.
     */
    public static boolean openSuccess = false;

    @BindView(R.id.openServiceSb)
    SwitchButton openServiceSb;

    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptrLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.busFaultImage)
    ImageView busFaultImage;

    @BindView(R.id.lampFaultImage)
    ImageView lampFaultImage;

    @BindView(R.id.engineFaultImage)
    ImageView engineFaultImage;

    @BindView(R.id.ecuFaultImage)
    ImageView ecuFaultImage;

    @BindView(R.id.communicationImage)
    ImageView communicationImage;

    @BindView(R.id.batteryImage)
    ImageView batteryImage;

    @BindView(R.id.busStatusTxt)
    TextView busStatusTxt;

    @BindView(R.id.lampStausTxt)
    TextView lampStausTxt;

    @BindView(R.id.engineStatusTxt)
    TextView engineStatusTxt;

    @BindView(R.id.ecuStatusTxt)
    TextView ecuStatusTxt;

    @BindView(R.id.communicationTxt)
    TextView communicationTxt;

    @BindView(R.id.batteryTxt)
    TextView batteryTxt;

    @BindView(R.id.serverStatusText)
    TextView serverStatusText;

    @BindView(R.id.serviceInfoTxt)
    TextView serviceInfoTxt;

    @BindView(R.id.batteryLayout)
    LinearLayout batteryLayout;

    @BindView(R.id.batteryLine)
    LinearLayout batteryLine;

    /**
     * Content view of the countdown dialog, which each tick rewrites as "note(n)". It is null
     * whenever no countdown is showing, and the tick handler checks that before touching the
     * dialog.
     */
    TextView countDownText;

    /**
     * Countdown dialog shown after the gateway accepts an open or close request. Its being
     * non-null is also how openOrCloseService's error handler knows the countdown has already
     * started.
     */
    MaterialDialog numberProgressDialog;
    /**
     * Interval subscription that drives the countdown; cancelNumberProgressDialog unsubscribes it
     * and clears it together with the dialog.
     */
    Subscription interSubscription;

    /**
     * Direction of the pending switch action, with 1 for opening and 0 for closing. This matches
     * the gateway's own encoding, so checkServiceOpenOrCloseSuccess can compare it directly with
     * getServiceStatus().
     */
    private int toOpenOrCloseService;
    /**
     * Values carried by the "UE_STATUS_ACTIVITY_SHOW_DIALOG" MessageEvent, so that background
     * chains can ask onMessageEvent to update the UI on the main thread. These four codes and
     * SERVICE_STATUS_FROM_SERVER must stay distinct.
     */
    private int OPEN_SUCCESS = 0;
    private int OPEN_FAIL = 1;
    private int CLOSE_SUCCESS = 10;
    private int CLOSE_FAIL = 11;
    int SERVICE_STATUS_FROM_SERVER = 16;
    /**
     * Last data-unit info returned by the server. It is written on an io thread in
     * getServiceStatus and read on the main thread. In this object a service status of 0 means
     * open and 1 means closed, which is the reverse of the gateway's encoding.
     */
    DataUnitInfo serviceStatus = null;

    /**
     * Most recent fault shown on screen, from the database, Bluetooth or the server. It is passed
     * to the detail screens under FAULT, and may still be null if no source has produced one yet.
     */
    private RK4103Fault rk4103Fault;
    /**
     * Bundle key under which the detail activities receive the serialized fault.
     */
    public static final String FAULT = "FAULT";

    /**
     * Current unit, read once in onCreate. Every server and Bluetooth call below dereferences it
     * without a null check, so a unit must already be selected when this screen opens.
     */
    private UeInfo ueInfo;

    /**
     * Binds views, wires the switch and the pull-to-refresh, then shows local data before the
     * network data. Cached battery and fault values therefore appear first, and later network
     * results overwrite them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ue_status);
        ButterKnife.bind(this);
        initToolbar(toolbar);
        ueInfo = WisdomFennonorApplication.getCurrentUeInfo(this);
        // Runs only on user toggles, because every programmatic change in this class uses
        // setCheckedNoEvent.
        openServiceSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The switch can only act while the Bluetooth link reported by UeContentFragment
                // is up; otherwise the toggle is explained and undone.
                if (UeContentFragment.isConnected) {
                    if (!isChecked) {
                        // Turning the switch off (closing) asks for confirmation first. The
                        // direction is recorded before the dialog so that the countdown polling
                        // later knows which gateway state to wait for.
                        toOpenOrCloseService = 0;
                        new AlertDialogWrapper.Builder(UeStatusActivity.this)
                                .setTitle(getString(R.string.please_note))
                                .setMessage(getString(R.string.close_service_note))
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // isChecked is false here, so this sends the close
                                        // request.
                                        openOrCloseService(isChecked);
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancel restores the previous position: isChecked was false, so
                                // the switch goes back to on without firing this listener again.
                                openServiceSb.setCheckedNoEvent(!isChecked);
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing with back or by tapping outside also restores the
                                // switch, just as the Cancel button does.
                                openServiceSb.setCheckedNoEvent(!isChecked);
                            }
                        }).show();
                    } else {
                        // Opening needs no confirmation and starts at once.
                        toOpenOrCloseService = 1;
                        openOrCloseService(isChecked);
                    }
                } else {
                    // When the device is not connected, the alert's confirm button flips the
                    // switch back to where it was before the toggle.
                    showAlertDialog(isChecked, getString(R.string.open_gps_service_bt_enable));
                }
            }
        });

        ptrLayout.setColorSchemeResources(R.color.gplus_color_1,
                R.color.gplus_color_2,
                R.color.gplus_color_3,
                R.color.gplus_color_4);
        // A manual refresh passes true, so getGPSDetail uses the swipe spinner and getFault shows
        // no loading dialog.
        ptrLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromServer(true);
            }
        });
        // Reads only local Realm data, so these two calls can fill the screen before any network
        // reply arrives.
        showBatteryUnit();
        showFaultFromDB();
        getDataFromServer(false);
    }

    /**
     * Starts three independent subscriptions with no ordering between them. Their callbacks may
     * finish in any order and write the same status labels, so the last one to finish decides what
     * is shown.
     */
    private void getDataFromServer(boolean isManual) {
        getFault(isManual);
        getGPSDetail(isManual);
        getServiceStatus();
    }

    /**
     * Shows the battery row and its divider only when the cached status identifies a BMS battery.
     * Lead-acid or unrecognised readings hide it, and if no status is cached the layout's default
     * visibility is kept.
     */
    private void showBatteryUnit() {
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(this);
        if (ueInfo != null) {
            // A fresh default Realm is opened and closed within this call. The row's visibility is
            // set before close because the managed result must not be read after the Realm is
            // closed.
            Realm realm = Realm.getDefaultInstance();
            LatestCarStatus latestCarStatus = realm.where(LatestCarStatus.class).equalTo("ueSn",ueInfo.getUeSn()).findFirst();
            if (latestCarStatus != null) {
                int remainCapacity = latestCarStatus.getRemainCapacity();
                int soh = latestCarStatus.getSoh();
                if (BusinessCommon.isLeadAcidBattery(remainCapacity, soh)) {
                    batteryLine.setVisibility(View.GONE);
                    batteryLayout.setVisibility(View.GONE);
                } else if (BusinessCommon.isBMSBattery(remainCapacity, soh)) {
                    batteryLine.setVisibility(View.VISIBLE);
                    batteryLayout.setVisibility(View.VISIBLE);
                } else {
                    batteryLine.setVisibility(View.GONE);
                    batteryLayout.setVisibility(View.GONE);
                }
            }
            realm.close();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription exists only between onStart and onStop, so events posted while the
        // activity is stopped never reach onMessageEvent.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread whatever thread posted the event, which lets the io-thread chains
     * below update views through it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getMessage().equals("UE_STATUS_ACTIVITY_SHOW_DIALOG")) {
            // OPEN_SUCCESS means the gateway accepted the open command, so the 60-second
            // confirmation countdown starts.
            if (event.getValue() == OPEN_SUCCESS) {
                showNumberProgressDialog(getString(R.string.open_ing));
            } else if (event.getValue() == OPEN_FAIL) {
                // The gateway refused to open, so the switch drops back to off.
                showAlertDialog(getString(R.string.open_service_fail));
                openServiceSb.setCheckedNoEvent(false);
            } else if (event.getValue() == CLOSE_SUCCESS) {
                showNumberProgressDialog(getString(R.string.close_ing));
            } else if (event.getValue() == CLOSE_FAIL) {
                showAlertDialog(getString(R.string.close_service_fail));
                // The gateway refused to close, so the switch returns to on.
                openServiceSb.setCheckedNoEvent(true);
            } else if (event.getValue() == SERVICE_STATUS_FROM_SERVER && serviceStatus != null) {
                // Server encoding: 0 means open.
                if (serviceStatus.getServiceOpenStatus() == 0) {
                    serverStatusText.setText("已开启");
                    serverStatusText.setTextColor(getResources().getColor(R.color.secondary_text));
                    openServiceSb.setCheckedNoEvent(true);
                    // The bus text is cleared only when it shows neither the online nor the
                    // offline label, so a status written by getGPSDetail is kept.
                    if (!getString(R.string.online_status).equals(busStatusTxt.getText()) && !getString(R.string.offline_status).equals(busStatusTxt.getText())) {
                        busStatusTxt.setTextColor(getResources().getColor(R.color.secondary_text));
                        busStatusTxt.setText("");
                    }
                } else if (serviceStatus.getServiceOpenStatus() == 1) {
                    // Server encoding: 1 means closed.
                    openServiceSb.setCheckedNoEvent(false);
                    serverStatusText.setText("未开启");
                    serverStatusText.setTextColor(getResources().getColor(R.color.red));
                }
            }
        }

    }
    /**
     * Fetches the server's view of the service, then asks the gateway over Bluetooth for its own
     * view, and reconciles the two. Any error anywhere in the chain, from the server or from
     * Bluetooth, falls back to a Bluetooth-only read.
     */
    private void getServiceStatus() {
        addSub(
                RKServices.getUeService().getDataUnitInfo(this, ueInfo.getUeSn()).subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<DataUnitInfoResp, Observable<GpsParameter>>() {
                            @Override
                            public Observable<GpsParameter> call(DataUnitInfoResp serviceStatusResp) {
                                // A null response skips the server update but the gateway is still
                                // queried; in that case serviceStatus keeps whatever it held
                                // before.
                                if (serviceStatusResp != null) {
                                    serviceStatus = serviceStatusResp.getData();
                                    // Posted from the io thread; EventBus delivers it on the main
                                    // thread, where the switch and label are set from the server
                                    // value.
                                    EventBus.getDefault().post(new MessageEvent("UE_STATUS_ACTIVITY_SHOW_DIALOG", SERVICE_STATUS_FROM_SERVER));
                                }
                                Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(UeStatusActivity.this).getRk4103ApiService();
                                // The gateway's reply replaces the server response in the stream,
                                // so onNext below receives only the gateway parameters.
                                return rk4103ApiService.getGatewayStatus(ueInfo.getMac2());
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<GpsParameter>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Retries with the gateway alone, so a server failure still leaves
                                // the switch showing the device's state.
                                getServiceStatusFromBle();
                            }

                            @Override
                            public void onNext(GpsParameter gpsParameter) {
                                if (gpsParameter != null) {
                                    // An IMEI of eight zero bytes together with no server data
                                    // leaves nothing to go on. The switch is locked off and
                                    // disabled, the status reads as unknown, and the bus line
                                    // reports that no data device was found.
                                    if (Arrays.equals(gpsParameter.getImei(), new byte[]{0, 0, 0, 0, 0, 0, 0, 0}) && serviceStatus == null) {
                                        openServiceSb.setCheckedNoEvent(false);
                                        openServiceSb.setEnabled(false);
                                        openServiceSb.setClickable(false);
                                        serverStatusText.setTextColor(getResources().getColor(R.color.red));
                                        busStatusTxt.setTextColor(getResources().getColor(R.color.red));
                                        serverStatusText.setText("未知");
                                        busStatusTxt.setText("没有发现数据设备，请检查车辆");
                                    } else {
                                        // Gateway encoding: 0 means closed and 1 means open. The
                                        // gateway result is applied after the server result posted
                                        // earlier, so on screen the device's view wins.
                                        if (gpsParameter.getServiceStatus() == 0) {
                                            serverStatusText.setText("未开启");
                                            serverStatusText.setTextColor(getResources().getColor(R.color.red));
                                            openServiceSb.setCheckedNoEvent(false);
                                        } else if (gpsParameter.getServiceStatus() == 1) {
                                            serverStatusText.setText("已开启");
                                            serverStatusText.setTextColor(getResources().getColor(R.color.secondary_text));
                                            openServiceSb.setCheckedNoEvent(true);
                                            // Same rule as in onMessageEvent: an online or offline
                                            // bus label is kept.
                                            if (!getString(R.string.online_status).equals(busStatusTxt.getText()) && !getString(R.string.offline_status).equals(busStatusTxt.getText())) {
                                                busStatusTxt.setTextColor(getResources().getColor(R.color.secondary_text));
                                                busStatusTxt.setText("");
                                            }
                                        }
                                        // Reports to the server only when the two views disagree.
                                        // Example: gateway 1 (open) with server 0 (open) agree and
                                        // send nothing, but gateway 1 with server 1 (closed)
                                        // disagree, so the server is told 0, the gateway's state
                                        // in server encoding.
                                        if (serviceStatus != null && !(gpsParameter.getServiceStatus() == 0 && serviceStatus.getServiceOpenStatus() == 1) && !(gpsParameter.getServiceStatus() == 1 && serviceStatus.getServiceOpenStatus() == 0)) {
                                            reportServiceStatus(gpsParameter.getServiceStatus() == 1 ? 0 : 1);
                                        }
                                    }
                                }
                            }
                        })
        );
    }
    /**
     * One poll of the countdown. It finishes the countdown only when the gateway reports the
     * requested state, then refreshes both status views. Errors are ignored because the next tick
     * polls again.
     */
    private void checkServiceOpenOrCloseSuccess() {
        addSub(
                WisdomFennonorApplication.getRkBluetoothClient(this).getRk4103ApiService().getGatewayStatus(ueInfo.getMac2())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<GpsParameter>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(GpsParameter gpsParameter) {
                                // An all-zero IMEI or a missing reply counts as not confirmed, so
                                // the countdown keeps running.
                                if (gpsParameter != null && !Arrays.equals(gpsParameter.getImei(), new byte[]{0, 0, 0, 0, 0, 0, 0, 0})) {
                                    // A close is confirmed when the gateway reports 0; the screen
                                    // stays open.
                                    if (toOpenOrCloseService == 0 && gpsParameter.getServiceStatus() == 0) {
                                        getServiceStatus();
                                        getGPSDetail(false);
                                        cancelNumberProgressDialog();
                                    } else if (toOpenOrCloseService == 1 && gpsParameter.getServiceStatus() == 1) {
                                        getServiceStatus();
                                        getGPSDetail(false);
                                        cancelNumberProgressDialog();
                                        // An open is confirmed when the gateway reports 1; the
                                        // flag is set and this activity finishes.
                                        openSuccess = true;
                                        finish();
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Bluetooth-only fallback that sets the switch and the label from the gateway. Unlike
     * getServiceStatus, it never disables the switch and never reports back to the server.
     */
    private void getServiceStatusFromBle() {
        addSub(
                WisdomFennonorApplication.getRkBluetoothClient(this).getRk4103ApiService().getGatewayStatus(ueInfo.getMac2())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<GpsParameter>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(GpsParameter gpsParameter) {
                                // An all-zero IMEI or a null reply leaves every view as it was.
                                if (gpsParameter != null && !Arrays.equals(gpsParameter.getImei(), new byte[]{0, 0, 0, 0, 0, 0, 0, 0})) {
                                    if (gpsParameter.getServiceStatus() == 0) {
                                        serverStatusText.setText("未开启");
                                        serverStatusText.setTextColor(getResources().getColor(R.color.red));
                                        openServiceSb.setCheckedNoEvent(false);
                                    } else if (gpsParameter.getServiceStatus() == 1) {
                                        serverStatusText.setText("已开启");
                                        serverStatusText.setTextColor(getResources().getColor(R.color.secondary_text));
                                        openServiceSb.setCheckedNoEvent(true);
                                        if (!getString(R.string.online_status).equals(busStatusTxt.getText()) && !getString(R.string.offline_status).equals(busStatusTxt.getText())) {
                                            busStatusTxt.setTextColor(getResources().getColor(R.color.secondary_text));
                                            busStatusTxt.setText("");
                                        }
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Loads the last stored fault string off the main thread and paints it. A missing row or an
     * empty string leaves the fault labels at their layout defaults.
     */
    public void showFaultFromDB() {
        new AsyncTask<Void, Void, RK4103Fault>() {
            @Override
            protected RK4103Fault doInBackground(Void... params) {

                // The stored value is hex without its leading byte (see getFault), and parseFault
                // adds that byte back before decoding.
                LatestCarStatus latestCarStatus = RealmManager.queryLatestCarStatus(ueInfo.getUeSn());
                RK4103Fault fault = null;
                if (latestCarStatus == null || TextUtils.isEmpty(latestCarStatus.getFaultDescription())) {
                    fault = null;
                } else {
                    fault = parseFault(CHexConver.hexStr2Bytes(latestCarStatus.getFaultDescription()));
                    if (fault != null) {
                        // The raw bytes are kept without the prepended zero byte, and so are the
                        // bytes that getFaultFromServer keeps.
                        fault.setFaultBytes(CHexConver.hexStr2Bytes(latestCarStatus.getFaultDescription()));
                    }
                }
                return fault;
            }

            @Override
            protected void onPostExecute(RK4103Fault exist) {
                super.onPostExecute(exist);
                // A failed parse yields null and leaves both rk4103Fault and the labels unchanged.
                if (exist != null) {
                    rk4103Fault = exist;
                    showFaultStatus(exist);
                }
            }
        }.execute();
    }

    /**
     * Requests the fault from Bluetooth and from the server at the same time and handles each
     * result as it arrives. Both can succeed, and each accepted result overwrites the labels and
     * the stored copy, so the later reply is the one left on screen.
     */
    public void getFault(final boolean isManual) {
        // mergeDelayError lets one source fail without cutting off the other source's result; the
        // error is only raised after both have finished.
        addSub(Observable.mergeDelayError(getFaultFromBle(), getFaultFromServer())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (!isManual) {
                            showProgressDialog(getString(R.string.loading));
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                // delayError: an error that follows an item on the way to the main thread must not
                // drop that item.
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Subscriber<RK4103Fault>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed on error as well, so a failing source never
                        // leaves it spinning.
                        cancelProgressDialog();
                    }

                    @Override
                    public void onNext(RK4103Fault fault) {
                        cancelProgressDialog();
                        // Only faults whose status field is 0 are shown and stored; other values,
                        // like null, are ignored after the dialog closes.
                        if (fault != null && fault.getStatus() == 0) {
                            rk4103Fault = fault;
                            showFaultStatus(fault);
                            if (rk4103Fault != null && !TextUtils.isEmpty(rk4103Fault.toHexString())) {
                                // toHexString() includes the leading zero byte that parseFault
                                // prepends, so substring(2) drops those two hex characters. For
                                // example "00A1B2" is stored as "A1B2", which showFaultFromDB
                                // turns back into 00 A1 B2.
                                RealmManager.updateFault(WisdomFennonorApplication.getCurrentUeInfo(UeStatusActivity.this).getUeSn(), rk4103Fault.toHexString().substring(2, rk4103Fault.toHexString().length()));// 存忽略0x00字节后的字符串
                            }
                        }
                    }
                })
        );
    }
    /**
     * Bluetooth fault read for the current unit's mac2 address; the map passes each fault through
     * unchanged.
     */
    public Observable<RK4103Fault> getFaultFromBle() {

        Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getApplicationContext()).getRk4103ApiService();
        return rk4103ApiService.getFault(WisdomFennonorApplication.getCurrentUeInfo(getApplicationContext()).getMac2())
                .map(new Func1<RK4103Fault, RK4103Fault>() {
                    @Override
                    public RK4103Fault call(RK4103Fault rk4103Fault) {
                        return rk4103Fault;
                    }
                });
    }

    /**
     * Server fault read. The fault text is hex without the leading byte, the same form that
     * getFault stores, so it is decoded through parseFault.
     */
    public Observable<RK4103Fault> getFaultFromServer() {
        return RKServices.getUeService().getCarFault(this, ueInfo.getUeSn())
                .map(new Func1<CarFaultResp, RK4103Fault>() {
                    @Override
                    public RK4103Fault call(CarFaultResp carFaultResp) {
                        RK4103Fault fault = null;
                        // A null response or empty data maps to a null item, which getFault's
                        // onNext ignores after closing the dialog.
                        if (carFaultResp != null && carFaultResp.getData() != null) {
                            CarFault carFault = carFaultResp.getData();
                            String faultDescription = carFault.getFault();
                            fault = parseFault(CHexConver.hexStr2Bytes(faultDescription));
                            if (fault != null) {
                                fault.setFaultBytes(CHexConver.hexStr2Bytes(faultDescription));
                            }
                        }
                        return fault;
                    }
                });
    }

    /**
     * Loads data-unit details from the server to fill the SIM/service line and the bus online
     * status. For an automatic load it shows a modal dialog; for a pull-to-refresh it uses the
     * swipe spinner.
     */
    private void getGPSDetail(final boolean isManual) {
        addSub(RKServices.getUeService().getDataUnitInfo(this, ueInfo.getUeSn()).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isManual) {
                            ptrLayout.setRefreshing(true);
                        } else {
                            showProgressDialog(getString(R.string.loading));
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataUnitInfoResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelProgressDialog();
                        if (isManual) {
                            ptrLayout.setRefreshing(false);
                        }
                        ToastUtil.showInfoToast(UeStatusActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(DataUnitInfoResp gpsDetailResp) {
                        if (isManual) {
                            ptrLayout.setRefreshing(false);
                        }
                        cancelProgressDialog();
                        // State 0 is the only state treated as success; anything else falls
                        // through to the toast logic below.
                        if (gpsDetailResp != null && gpsDetailResp.getState() == 0) {

                            DataUnitInfo gpsDetail = gpsDetailResp.getData();
                            if (gpsDetail != null) {
                                // An IMEI with no total-flow value is reported as the third SIM
                                // having no service data, shown in orange. With no IMEI at all the
                                // service line is left unchanged.
                                if (!TextUtils.isEmpty(gpsDetail.getIMEI()) && TextUtils.isEmpty(gpsDetail.getTotalFlow())) { //第三张SIM卡无服务数据
                                    serviceInfoTxt.setText(getString(R.string.the_third_sim_no_service_data));
                                    serviceInfoTxt.setTextColor(getResources().getColor(R.color.orange));
                                } else if (!TextUtils.isEmpty(gpsDetail.getIMEI())){
                                    serviceInfoTxt.setText(getString(R.string.no_faule));
                                    serviceInfoTxt.setTextColor(getResources().getColor(R.color.secondary_text));
                                }
                                // onlineStatus "0" means online. Without a Bluetooth link, an
                                // online data unit is also taken to mean the service is open, so
                                // the switch and the label are set here.
                                if (!UeContentFragment.isConnected && "0".equals(gpsDetail.getOnlineStatus())) {
                                    //如果还没有连接车辆设备，则总线状态通过获取数据服务设备的状态去填充显示
                                    busStatusTxt.setTextColor(getResources().getColor(R.color.secondary_text));
                                    busStatusTxt.setText(getString(R.string.online_status));
                                    serverStatusText.setText("已开启");
                                    serverStatusText.setTextColor(getResources().getColor(R.color.secondary_text));
                                    openServiceSb.setCheckedNoEvent(true);
                                } else {
                                    // An existing "service not open" bus label is left alone;
                                    // otherwise the label shows online for "0" and offline for any
                                    // other value, including null.
                                    if (!getString(R.string.service_is_not_open).equals(busStatusTxt.getText())) {
                                        if ("0".equals(gpsDetail.getOnlineStatus())) {
                                            busStatusTxt.setTextColor(getResources().getColor(R.color.secondary_text));
                                            busStatusTxt.setText(getString(R.string.online_status));
                                        } else {
                                            busStatusTxt.setTextColor(getResources().getColor(R.color.red));
                                            busStatusTxt.setText(getString(R.string.offline_status));
                                        }
                                    }
                                }
                            }
                        } else {
                            // State 1 with an empty message is silent; a non-empty message from
                            // any failing state is shown; everything else, including a null
                            // response, gets the generic network toast.
                            if (gpsDetailResp != null && gpsDetailResp.getState() == 1 && TextUtils.isEmpty(gpsDetailResp.getMessage())) {
                                // state 1 without a message: nothing to show
                            } else if (gpsDetailResp != null && !TextUtils.isEmpty(gpsDetailResp.getMessage())) {
                                ToastUtil.showInfoToast(UeStatusActivity.this, gpsDetailResp.getMessage(), ToastUtil.Position.TOP);
                            } else {
                                ToastUtil.showInfoToast(UeStatusActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        }
                    }

                })
        );

    }


    /**
     * Click handler for the lamp row. It opens the detail screen only when the label reads the
     * literal fault text, which matches only while R.string.have_faule renders as exactly that
     * text.
     */
    public void showLampUnit(View view) {
        if (lampStausTxt.getText().toString().equals("有故障")) {
            Intent intent = new Intent(this, LampUnitActivity.class);
            Bundle bundle = new Bundle();
            // The fault may be null here if no source has produced one; it is passed as it is.
            bundle.putSerializable(FAULT, rk4103Fault);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtil.showInfoToast(this, "没有故障", ToastUtil.Position.TOP);
        }
    }

    public void showElecUnit(View view) {
        if (engineStatusTxt.getText().equals("有故障")) {
            Intent intent = new Intent(this, ElecUnitActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(FAULT, rk4103Fault);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtil.showInfoToast(this, "没有故障", ToastUtil.Position.TOP);
        }
    }

    /**
     * The bus row never opens a detail screen; it always reports no fault.
     */
    public void showBusUnit(View view) {
        ToastUtil.showInfoToast(this, "没有故障", ToastUtil.Position.TOP);
    }

    public void showEcuUnit(View view) {
        if (ecuStatusTxt.getText().equals("有故障")) {
            Intent intent = new Intent(this, EcuUnitActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(FAULT, rk4103Fault);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtil.showInfoToast(this, "没有故障", ToastUtil.Position.TOP);
        }
    }

    public void showCommunication(View view) {
        if (communicationTxt.getText().equals("有故障")) {
            Intent intent = new Intent(this, CommUnitActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(FAULT, rk4103Fault);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtil.showInfoToast(this, "没有故障", ToastUtil.Position.TOP);
        }
    }

    public void showBattery(View view) {
        if (batteryTxt.getText().equals("有故障")) {
            Intent intent = new Intent(this, BatteryUnitActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(FAULT, rk4103Fault);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtil.showInfoToast(this, "没有故障", ToastUtil.Position.TOP);
        }
    }

    /**
     * Opens the service info screen unconditionally, with no extras.
     */
    public void showServiceUnit(View view) {
        Intent intent = new Intent(this, ServiceInfoActivity.class);
        startActivity(intent);
    }

    public void showCarEquipment(View view) {
        Intent intent = new Intent(this, CarEquipmentActivity.class);
        startActivity(intent);
    }

    /**
     * Decodes the bytes as they are, with no prepended byte, unlike parseFault. Conversion errors
     * are printed and yield null.
     */
    private RK4103Fault parseStatusFault(byte[] faultBytes) {
        RK4103Fault rk4103Fault = null;
        try {
            rk4103Fault = RkFieldConverter.bytes2entity(new RK4103Fault(), faultBytes);
        } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
            e.printStackTrace();
        }

        return rk4103Fault;
    }

    /**
     * Decodes a fault whose leading byte was stripped: one zero byte is placed in front before
     * conversion. For example A1 B2 becomes 00 A1 B2. Any conversion error is printed and the
     * method returns null.
     */
    private RK4103Fault parseFault(byte[] faultBytes) {
        RK4103Fault rk4103Fault = null;
        byte[] zeroBytes = new byte[1];
        byte[] realBytes = ByteConvert.byteMerger(zeroBytes, faultBytes);
        try {
            rk4103Fault = RkFieldConverter.bytes2entity(new RK4103Fault(), realBytes);
        } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
            e.printStackTrace();
        }

        return rk4103Fault;
    }

    /**
     * Shows a cancelable progress dialog and counts down from 60 once a second, polling the
     * gateway on every tick until a poll confirms the change or the count reaches 1.
     */
    private void showNumberProgressDialog(final String note) {
        // Any earlier countdown is cancelled first, so at most one interval and one dialog exist
        // at a time.
        cancelNumberProgressDialog();
        numberProgressDialog = new MaterialDialog.Builder(this)
                .content(note)
                .cancelable(true)
                .progress(true, 0)
                .show();
        // The content view is cached so that each tick can append the remaining seconds to the
        // note.
        countDownText = numberProgressDialog.getContentView();
        interSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long increaseTime) {
                        // The ticks 0..59 map to 60..1. For example tick 0 shows 60 and polls
                        // immediately, and tick 59 shows 1; take(60) ends the stream after that
                        // value.
                        return 60 - increaseTime.intValue();
                    }
                }).take(60).subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (countDownText != null) {
                            countDownText.setText(note + "(" + integer + ")");
                            // On the last value the screen stops waiting, reloads both status
                            // views and closes the dialog whatever the gateway reported.
                            if (integer == 1) {
                                getServiceStatus();
                                getGPSDetail(false);
                                cancelNumberProgressDialog();
                            } else {
                                // The values 60 down to 2 each start one gateway poll, 59 in all.
                                // A poll that confirms the change cancels this countdown and
                                // clears countDownText, so later ticks do nothing.
                                checkServiceOpenOrCloseSuccess();
                            }
                        }
                    }
                });
    }

    /**
     * Idempotent: safe to call when nothing is showing. It is called from a confirmed poll, from
     * the last tick, from onDestroy and before a new countdown starts.
     */
    private void cancelNumberProgressDialog() {
        if (numberProgressDialog != null) {
            numberProgressDialog.cancel();
            numberProgressDialog = null;
            countDownText = null;
        }
        // Stopping the interval here also stops further polls after the dialog closes.
        if (interSubscription != null && !interSubscription.isUnsubscribed()) {
            interSubscription.unsubscribe();
            interSubscription = null;
        }
    }

    /**
     * Plain informational alert with a single confirm button that only dismisses it.
     */
    @Override
    public void showAlertDialog(String note) {
        new AlertDialogWrapper.Builder(this)
                .setTitle(getString(R.string.please_note))
                .setMessage(note)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Alert used when a toggle cannot proceed; confirming returns the switch to its state before
     * the toggle.
     */
    private void showAlertDialog(final boolean isCheck, String note) {
        new AlertDialogWrapper.Builder(this)
                .setTitle(getString(R.string.please_note))
                .setMessage(note)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openServiceSb.setCheckedNoEvent(!isCheck);
                    }
                }).show();
    }

    /**
     * Sends the open or close command to the gateway over Bluetooth. It then reads the gateway's
     * IMEI and reports the new state to the server in server encoding: open becomes 0 and close
     * becomes 1. Success and failure reach the UI through EventBus, which starts the countdown or
     * shows an alert.
     */
    private void openOrCloseService(final boolean isOpen) {
        addSub(
                WisdomFennonorApplication.getRkBluetoothClient(this).getRk4103ApiService().setGatewayStatus(ueInfo.getMac2(), "128938493939293", isOpen)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<ConfigResult, Observable<GpsParameter>>() {
                            @Override
                            public Observable<GpsParameter> call(ConfigResult configResult) {
                                // Both branches post their result before returning, so the
                                // countdown or the failure alert appears even though this runs on
                                // an io thread.
                                if (isOpen) {
                                    if (configResult != null && configResult.isSuccess()) {
                                        EventBus.getDefault().post(new MessageEvent("UE_STATUS_ACTIVITY_SHOW_DIALOG", OPEN_SUCCESS));
                                        Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getApplicationContext()).getRk4103ApiService();
                                        return rk4103ApiService.getGatewayStatus(WisdomFennonorApplication.getCurrentUeInfo(getApplicationContext()).getMac2());
                                    } else {
                                        EventBus.getDefault().post(new MessageEvent("UE_STATUS_ACTIVITY_SHOW_DIALOG", OPEN_FAIL));
                                    }
                                } else {
                                    if (configResult != null && configResult.isSuccess()) {
                                        EventBus.getDefault().post(new MessageEvent("UE_STATUS_ACTIVITY_SHOW_DIALOG", CLOSE_SUCCESS));
                                        Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getApplicationContext()).getRk4103ApiService();
                                        return rk4103ApiService.getGatewayStatus(WisdomFennonorApplication.getCurrentUeInfo(getApplicationContext()).getMac2());
                                    } else {
                                        EventBus.getDefault().post(new MessageEvent("UE_STATUS_ACTIVITY_SHOW_DIALOG", CLOSE_FAIL));
                                    }
                                }
                                // After a refused command the stream completes empty, so the
                                // server report below is skipped.
                                return Observable.empty();
                            }
                        })
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<GpsParameter, Observable<BaseResp>>() {
                            @Override
                            public Observable<BaseResp> call(GpsParameter gpsParameter) {
                                // If the gateway read yields null, the report goes to the server
                                // with an empty IMEI.
                                String imei = "";
                                if (gpsParameter != null) {
                                    imei = gpsParameter.getImeiStr();
                                }
                                int isOpenStatus = isOpen ? 0 : 1;
                                return RKServices.getUeService().setServiceStatus(UeStatusActivity.this, ueInfo.getUeSn(), imei, isOpenStatus);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResp>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // The "car not found" error asks for a reconnect. Any other error
                                // before the countdown started shows the failure and puts the
                                // switch back; once it runs, the countdown's polls decide.
                                if (getString(R.string.have_not_find_car).equals(e.getMessage())) {
                                    // The "car not found" case only asks the user to reconnect and
                                    // retry. The switch is not reset in this branch.
                                    showAlertDialog(getString(R.string.plz_connect_to_retry));
                                } else if (numberProgressDialog == null) {
                                    showAlertDialog(getString(isOpen ? R.string.open_service_fail : R.string.close_service_fail));
                                    openServiceSb.setCheckedNoEvent(!isOpen);
                                }
                            }

                            @Override
                            public void onNext(BaseResp resp) {
                            }
                        })
        );
    }

    /**
     * Pushes the gateway's state to the server in server encoding (0 open, 1 closed), re-reading
     * the gateway first to get its IMEI. The response and any error are ignored.
     */
    private void reportServiceStatus(final int serviceStatus) {
        Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getApplicationContext()).getRk4103ApiService();
        addSub(
                rk4103ApiService.getGatewayStatus(WisdomFennonorApplication.getCurrentUeInfo(getApplicationContext()).getMac2())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<GpsParameter, Observable<BaseResp>>() {
                             @Override
                             public Observable<BaseResp> call(GpsParameter gpsParameter) {
                                 String imei = "";
                                 if(gpsParameter != null){
                                     imei = gpsParameter.getImeiStr();
                                 }
                                 // The serviceStatus parameter shadows the field of the same name;
                                 // the value sent is the argument, not the cached server object.
                                 return RKServices.getUeService().setServiceStatus(UeStatusActivity.this, ueInfo.getUeSn(), imei, serviceStatus);
                             }
                        }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResp>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(BaseResp s) {

                            }
                        })
        );
    }

    /**
     * Maps the fault flags onto the five unit rows. In each group a flag equal to 1 turns the row
     * red, shows the fault text and switches to the error icon; otherwise the row shows no fault
     * in the secondary colour.
     */
    public void showFaultStatus(RK4103Fault fault) {
        //总线单元
        busStatusTxt.setText(getString(R.string.no_faule));
        // The bus row is always set to no fault whenever a fault record is shown, whatever its
        // flags hold.
        busStatusTxt.setTextColor(getResources().getColor(R.color.secondary_text));
        //灯光单元
        if (fault.getCbNearLight() == 1 || fault.getScNearLight() == 1 ||
                fault.getCbBeam() == 1 || fault.getScBeam() == 1 ||
                fault.getCbTaillight() == 1 || fault.getScTaillight() == 1 ||
                fault.getCbBrakeLight() == 1 || fault.getScBrakeLight() == 1 ||
                fault.getCbFrontLeftTurn() == 1 || fault.getScFrontLeftTurn() == 1 ||
                fault.getCbFrontRightTurn() == 1 || fault.getScFrontRightTurn() == 1 ||
                fault.getCbBackLeftTurn() == 1 || fault.getScBackLeftTurn() == 1 ||
                fault.getCbBackRightTurn() == 1 || fault.getScBackRightTurn() == 1 ||
                fault.getCbBackgroundLight1() == 1 || fault.getScBackgroundLight1() == 1 ||
                fault.getCbBackgroundLight2() == 1 || fault.getScBackgroundLight2() == 1 ||
                fault.getCbBackgroundLight3() == 1 || fault.getScBackgroundLight3() == 1) {
            // For lamps, either of the paired flags for any light in the list (twelve lights, 24
            // flags) marks the whole row as faulty.
            lampStausTxt.setTextColor(getResources().getColor(R.color.red));
            lampStausTxt.setText(getString(R.string.have_faule));
            lampFaultImage.setImageResource(R.drawable.check_item_error);
        } else {
            lampStausTxt.setText(getString(R.string.no_faule));
            lampStausTxt.setTextColor(getResources().getColor(R.color.secondary_text));
        }
        //电机单元
        if (fault.getTurnedHandle() == 1 || fault.getBrakeHandle() == 1 ||
                fault.getPhase() == 1 || fault.getHall() == 1) {
            // Motor row: the turning handle, brake handle, phase or hall flags.
            engineFaultImage.setImageResource(R.drawable.check_item_error);
            engineStatusTxt.setTextColor(getResources().getColor(R.color.red));
            engineStatusTxt.setText(getString(R.string.have_faule));
        } else {
            engineStatusTxt.setText(getString(R.string.no_faule));
            engineStatusTxt.setTextColor(getResources().getColor(R.color.secondary_text));
        }
        //电控单元
        if (fault.getGsensor() == 1 || fault.getBle() == 1) {
            // Control-unit row: the G-sensor or Bluetooth flags.
            ecuFaultImage.setImageResource(R.drawable.check_item_error);
            ecuStatusTxt.setTextColor(getResources().getColor(R.color.red));
            ecuStatusTxt.setText(getString(R.string.have_faule));
        } else {
            ecuStatusTxt.setText(getString(R.string.no_faule));
            ecuStatusTxt.setTextColor(getResources().getColor(R.color.secondary_text));
        }
        //通讯单元
        if (fault.getEcuCommunication() == 1 || fault.getGpsCommunication() == 1 || fault.getNoSimAnomaly() == 1) {
            // Communication row: ECU link, GPS link or the missing-SIM flag.
            communicationImage.setImageResource(R.drawable.check_item_error);
            communicationTxt.setTextColor(getResources().getColor(R.color.red));
            communicationTxt.setText(getString(R.string.have_faule));
        } else {
            communicationTxt.setText(getString(R.string.no_faule));
            communicationTxt.setTextColor(getResources().getColor(R.color.secondary_text));
        }
        //电池单元
        if (fault.getShortCircuit() == 1 || fault.getHardwareFault() == 1 ||
                fault.getDcEnableControl() == 1 || fault.getDcOutputOverVoltage() == 1 ||
                fault.getDcOutputUnderVoltage() == 1) {
            // Battery row: short circuit, hardware, DC enable and DC over- or under-voltage flags.
            // It is set even while showBatteryUnit keeps the row hidden.
            batteryImage.setImageResource(R.drawable.check_item_error);
            batteryTxt.setTextColor(getResources().getColor(R.color.red));
            batteryTxt.setText(getString(R.string.have_faule));
        } else {
            batteryTxt.setText(getString(R.string.no_faule));
            batteryTxt.setTextColor(getResources().getColor(R.color.secondary_text));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown interval and its dialog so that no tick or poll runs after the
        // activity is gone.
        cancelNumberProgressDialog();
    }
}
