/*
 * Drives the main vehicle screen: it shows mileage, battery, lock, network, GPS and fault state
 * for the selected vehicle, and it sends find, open-box, power, lock and restart commands to it
 * over Bluetooth or through the server API. Two java.util.Timer loops poll the vehicle, one over
 * Bluetooth every BLE_REFRESH_INTERVAL and one from the server every SEVER_REFRESH_INTERVAL. Both
 * write into the LatestCarStatus Realm cache, and an async Realm query with a change listener
 * redraws the numbers and icons from that cache. The static isConnected flag, set by the Bluetooth
 * connection-state stream, picks the Bluetooth or the network path for each command. operationTime
 * makes both pollers ignore readings for 3 seconds after a command, so the state the command set
 * stays on screen. Realm instances, timers, EventBus registration and pending Realm writes are
 * opened and released in paired lifecycle callbacks.
 */
package com.fennonor.car.activity.fragment;

import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.Gson;
import com.google.zxing.client.android.CaptureActivity;
import com.kennyc.bottomsheet.BottomSheet;
import com.polidea.rxandroidble.RxBleConnection;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.content.RealmManager;
import com.dalbetia.rkserverapi.model.CarInfo;
import com.dalbetia.rkserverapi.model.CarStatusUploadData;
import com.dalbetia.rkserverapi.model.CurrentCarStatus;
import com.dalbetia.rkserverapi.model.DataUnitInfo;
import com.dalbetia.rkserverapi.model.EbikeInfo;
import com.dalbetia.rkserverapi.model.Order;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.model.UploadUeVersion;
import com.dalbetia.rkserverapi.po.NewAddedUeDb;
import com.dalbetia.rkserverapi.resp.BaseResp;
import com.dalbetia.rkserverapi.resp.DataUnitInfoResp;
import com.dalbetia.rkserverapi.resp.ErrorResp;
import com.garvatec.ble.toolbox.protocol.Rk4103ApiService;
import com.garvatec.ble.toolbox.protocol.Rk410ApiService;
import com.garvatec.ble.toolbox.protocol.model.ConfigResult;
import com.garvatec.ble.toolbox.protocol.model.FirmwareVersion;
import com.garvatec.ble.toolbox.protocol.model.GpsParameter;
import com.garvatec.ble.toolbox.protocol.model.RK4103Fault;
import com.garvatec.ble.toolbox.protocol.model.RemoteControlResult;
import com.garvatec.ble.toolbox.protocol.model.SyncTime;
import com.garvatec.ble.toolbox.protocol.model.VehicleStatus;
import com.garvatec.convert.RkFieldConverter;
import com.garvatec.convert.exception.FieldConvertException;
import com.garvatec.convert.exception.RkFieldException;
import com.fennonor.car.activity.UeEditActivity;
import com.fennonor.car.activity.UserLoginActivity;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.activity.MainActivity;
import com.fennonor.car.activity.SimChargeActivity;
import com.fennonor.car.activity.UeLocActivity;
import com.fennonor.car.activity.UeStatusActivity;
import com.fennonor.car.model.Gps;
import com.fennonor.car.model.MessageEvent;
import com.fennonor.car.permission.RkPermission;
import com.fennonor.car.po.LatestCarStatus;
import com.fennonor.car.po.UeCacheInfo;
import com.fennonor.car.utils.AndroidTools;
import com.fennonor.car.utils.BadgeBus;
import com.fennonor.car.utils.BusinessCommon;
import com.fennonor.car.utils.ByteConvert;
import com.fennonor.car.utils.Common;
import com.fennonor.car.utils.RkFragmentUtils;
import com.fennonor.car.utils.ToastUtil;
import com.fennonor.car.utils.UePreferenceUtils;
import com.fennonor.car.widgets.ScaleImageButton;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Inherits addSub, initToolbar, setToolbarTitle, showProgressDialog and cancelProgressDialog from
 * BaseFragment. Most control methods below pass their Rx subscriptions to addSub, and the server
 * calls wrap themselves in the two progress-dialog helpers.
 */
public class UeContentFragment extends BaseFragment {

    /**
     * Fields annotated with BindView are filled by ButterKnife.bind in onCreateView, so none of
     * them may be used before the layout is inflated. The Bluetooth subscription, the Realm
     * listener and the timers that update these views all start later, in onViewCreated or
     * startSyncTask.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.dropdown)
    ImageView dropDown;
    @BindView(R.id.showUeListLayout)
    LinearLayout showUeListLayout;
    @BindView(R.id.moreBtn)
    ImageView moreBtn;
    @BindView(R.id.ueImageView)
    ImageView ueImageView;
    @BindView(R.id.connectModel)
    TextView connectModel;
    @BindView(R.id.rentLeftTimeText)
    TextView rentLeftTimeText;
    @BindView(R.id.noteSimRechargeLayout)
    RelativeLayout noteSimRechargeLayout;
    @BindView(R.id.closeSimRecharge)
    ImageView closeSimRecharge;
    @BindView(R.id.totalMilesText)
    TextView totalMilesText;
    @BindView(R.id.leftBatteryText)
    TextView leftBatteryText;
    @BindView(R.id.batteryProgressBar)
    ProgressBar batteryProgressBar;
    @BindView(R.id.batteryProgressBarParent)
    RelativeLayout batteryProgressBarParent;
    @BindView(R.id.batteryLabel)
    TextView batteryLabel;
    @BindView(R.id.voltage)
    TextView voltage;
    @BindView(R.id.batteryLayout)
    LinearLayout batteryLayout;
    @BindView(R.id.currentDayMilesText)
    TextView currentDayMilesText;
    @BindView(R.id.oneDayMilesLabel)
    TextView oneDayMilesLabel;
    @BindView(R.id.faultLayout)
    LinearLayout faultLayout;
    @BindView(R.id.faultImage)
    ImageView faultImage;
    @BindView(R.id.ueStatusLayout)
    LinearLayout ueStatusLayout;
    @BindView(R.id.lockLayout)
    LinearLayout lockLayout;
    @BindView(R.id.lockImage)
    ImageView lockImage;
    @BindView(R.id.gsmStatusLayout)
    LinearLayout gsmStatusLayout;
    @BindView(R.id.gsmStatusImage)
    ImageView gsmStatusImage;
    @BindView(R.id.gpsStatusLayout)
    LinearLayout gpsStatusLayout;
    @BindView(R.id.gpsStatusImage)
    ImageView gpsStatusImage;
    @BindView(R.id.btStatusLayout)
    LinearLayout btStatusLayout;
    @BindView(R.id.btStatusImg)
    ImageView btStatusImg;
    /**
     * openBoxQuickBtn and powerQuickBtn are on-screen shortcuts that do the same work as
     * openBoxBtn and powerBtn inside the bottom sheet. Every power outcome below sets powerBtn and
     * powerQuickBtn together, so the two toggles show the same state.
     */
    @BindView(R.id.openboxBtn)
    ScaleImageButton openBoxQuickBtn;
    @BindView(R.id.powerBtn)
    ScaleImageButton powerQuickBtn;
    @BindView(R.id.moreOpeBtn)
    ScaleImageButton moreOpeBtn;
    @BindView(R.id.msgBtn)
    ImageView msgBtn;
    @BindView(R.id.msgBadge)
    View msgBadge;

    /**
     * Sheet of extra controls, built once in initBottomSheet and opened by moreOpeBtn only when a
     * Bluetooth link or an online vehicle exists. It is dismissed in onDestroyView.
     */
    private BottomSheet bottomSheet;
    private TextView lockBtnTips;
    /**
     * Controls inside the bottom sheet. They are found by id in initBottomSheet rather than bound
     * by ButterKnife because they live in a separately inflated layout. They stay null until
     * initBottomSheet has run from onCreateView.
     */
    private ScaleImageButton findBtn;
    private ScaleImageButton openBoxBtn;
    private ScaleImageButton powerBtn;
    private ScaleImageButton lockBtn;
    private ScaleImageButton unlockBtn;

    /**
     * Request code passed to startActivityForResult when checkLocPermissionAndGps sends the user
     * to the system location settings.
     */
    public static final int REQUEST_CODE_OPEN_GPS = 111;
    private MarkerOptions mOverlay = null;
    private BitmapDescriptor bdloc = null;

    /**
     * True while the status line shows the loading text set by showCarStatusTimeLoading. While it
     * is set, showLatestCarStatus does not write the update time. A fresher server report clears
     * it, and a failed server request clears it together with a one-time network toast.
     */
    private boolean showLoading = false;
    /**
     * Countdown that closes restartUeProgressDialog on its own. showRestartUeProgressDialog
     * creates it and cancelRestartUeProgressDialog unsubscribes it.
     */
    private Subscription countDownSubscription;

    /**
     * Set by showLatestCarStatus: true when no cached status exists for the current vehicle, false
     * once a row has been drawn.
     */
    private boolean isNoCarStatusData = false;
    /**
     * Last order returned by getOrderDetail. Its end time feeds startCountDownRentTime.
     */
    private Order currentOrder;
    /**
     * Default Realm opened in initRealm, called from onViewCreated, and closed in onDestroyView.
     * The field keeps the closed instance afterwards, so callbacks that may arrive late test
     * realm.isClosed() before querying.
     */
    private Realm realm;
    /**
     * Timer for Bluetooth polling. A cancelled java.util.Timer cannot be scheduled again, so
     * queryVehicleStatusCycle always creates a new one.
     */
    private Timer mTimer;
    /**
     * Timer for server polling, handled the same way as mTimer by
     * queryVehicleStatusCycleFromServer and stopQueryVehicleStatusFromServer.
     */
    private Timer sTimer;
    /**
     * Set by the host through setDelayLoad. When true, the next onResume starts syncing 500 ms
     * late and clears the flag, so only that one resume is delayed.
     */
    private boolean delayLoad;
    /**
     * Ticker that writes the rent-remaining text once a second. startCountDownRentTime
     * unsubscribes any earlier one before creating a new one, so two tickers never write the same
     * text.
     */
    private Subscription countDownRentTimeSub = null;
    /**
     * Runs the total-mileage and battery animations together. showLatestCarStatus cancels the
     * previous set before starting a new one, so two animations never drive the same TextView.
     */
    private AnimatorSet animatorSet;
    /**
     * Today's-mileage animation, cancelled and replaced on each call to setOneDayMilesValue.
     */
    private ValueAnimator oneDayMilesAnim;
    /**
     * Raised on each Bluetooth connect. It forces the next Bluetooth reading to be written and
     * uploaded even when it matches the cache, and saveOrUpdateCarStatusFromBLE lowers it once it
     * has done so.
     */
    private boolean connectReport;
    /**
     * Firmware version last read in uploadUeVersion. It is written on an io thread.
     */
    private FirmwareVersion ccuVersion;
    /**
     * Shared timestamp format for every status time in this class. It is used from the main
     * thread, Timer threads, Rx io threads and AsyncTask threads, while SimpleDateFormat holds
     * mutable parse state. DateFormat.format(Date) and parse(String) delegate to these two
     * overloads, so making them synchronized serialises every format and parse call made here.
     */
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") {
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }

        @Override
        public synchronized Date parse(String text, ParsePosition pos) {
            return super.parse(text, pos);
        }
    };
    /**
     * Async Realm write started by checkAndClearTotalMiles. It is cancelled before a new one
     * starts and in onStop.
     */
    private RealmAsyncTask transaction;
    /**
     * Async Realm write that clears the new-vehicle mark after a successful mileage reset. It is
     * cancelled the same way as transaction.
     */
    private RealmAsyncTask updateTransaction;
    /**
     * Realm taken from the server-API RealmManager in onCreate and closed in onDestroy, so it
     * survives view recreation. It holds the NewAddedUeDb records used by checkAndClearTotalMiles.
     */
    private Realm serverApiRealm;
    /**
     * Live async query over every cached LatestCarStatus row. Its change listener is what redraws
     * the status panel, and each redraw filters it down to the current vehicle's serial.
     */
    private RealmResults<LatestCarStatus> mCarStatusResults;
    /**
     * Non-cancelable spinner shown during an ECU restart. At most one exists, because
     * showRestartUeProgressDialog cancels the previous one first.
     */
    private MaterialDialog restartUeProgressDialog;
    private View changeEbikeView;
    /**
     * View holder for the change-vehicle form inflated in getEbikeInfo. onActivityResult writes a
     * scanned serial into it, so the form must exist before a scan result with code 121 arrives.
     */
    private ChangeEbikeViewHolder mChangeEbikeViewHolder;
    /**
     * Time in ms of the last successful command or locally written lock state. Both polling
     * filters drop readings that arrive less than 3000 ms after it, and the Bluetooth cache writer
     * refuses to skip a write for 5000 ms after it. Example: a power-on succeeds at t, so a server
     * reply at t+2000 is discarded and one at t+3500 is processed.
     */
    private long operationTime;
    /**
     * Condensed digit font loaded from assets in onCreate and applied to the three large number
     * views.
     */
    private Typeface typeFace;

    /**
     * True while the Bluetooth link to the vehicle is connected. Only the connection-state
     * subscriber writes it, on the main thread, but Timer, io and AsyncTask threads read it, hence
     * volatile. Being static, it is shared by all instances of this fragment. Commands check it to
     * choose between the Bluetooth and the network path.
     */
    public static volatile boolean isConnected = false;
    /**
     * True when the last drawn cached status had onlineStatus 0. showLatestCarStatus sets it, and
     * together with isConnected it decides whether the bottom sheet opens and whether status icons
     * are drawn greyed.
     */
    public static volatile boolean isOnLine = false;
    /**
     * Error text compared with Throwable.getMessage() in the Bluetooth command handlers. On a
     * match, the handler switches to a server-side call instead of reporting a failure.
     */
    public static final String UNCONNECT_SCANED_DEVICE = "UNCONNECT_SCANED_DEVICE";
    public static final int BLE_REFRESH_INTERVAL = 2*1000;//蓝牙读取车辆状态的间隔（毫秒）
    public static final int SEVER_REFRESH_INTERVAL = 15 * 1000;//从服务器端刷新车辆状态的间隔（毫秒）

    /**
     * Registering here and unregistering in onDetach keeps the EventBus subscription for the whole
     * attachment, including periods when no view exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/pt_din_condensed_cyrillic.ttf");
        serverApiRealm = RealmManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_ue_content, container, false);
        ButterKnife.bind(this, contentView);
        initToolbar(toolbar);

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vehicle list and the more-menu share the container ebike_list_container.
                // Opening the menu therefore first removes any open vehicle list and turns the
                // arrow back to 0 degrees. The menu itself toggles: it is removed if present and
                // added otherwise.
                Fragment fragment = RkFragmentUtils.findFragment(getActivity().getSupportFragmentManager(), PickEbikeFragment.class);
                if (fragment != null) {
                    dropDown.animate().rotation(0).start();
                    RkFragmentUtils.removeFragment(fragment);
                }
                fragment = RkFragmentUtils.findFragment(getActivity().getSupportFragmentManager(), MenuMoreFragment.class);
                if (fragment != null) {
                    RkFragmentUtils.removeFragment(fragment);
                } else {
                    RkFragmentUtils.addFragment(getActivity().getSupportFragmentManager(), MenuMoreFragment.getInstance(getActivity().getSupportFragmentManager()), R.id.ebike_list_container);
                }
            }
        });

        // Toggles the vehicle list; the arrow rotation and the menu handling are in
        // showOrHidePickEbikeFragment.
        showUeListLayout.setOnClickListener(v -> {
            showOrHidePickEbikeFragment();
        });

        // Each of the five status icons opens an explanation dialog with its own layout and does
        // nothing else.
        lockLayout.setOnClickListener(v -> {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.please_note)
                    .customView(R.layout.tips_ue_lock, false)
                    .positiveText(R.string.confirm)
                    .show();
        });

        gsmStatusLayout.setOnClickListener(v -> {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.please_note)
                    .customView(R.layout.tips_ue_gsm, false)
                    .positiveText(R.string.confirm)
                    .show();
        });
        faultLayout.setOnClickListener(v -> {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.please_note)
                    .customView(R.layout.tips_ue_fault, false)
                    .positiveText(R.string.confirm)
                    .show();
        });
        btStatusLayout.setOnClickListener(v -> {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.please_note)
                    .customView(R.layout.tips_ue_bt, false)
                    .positiveText(R.string.confirm)
                    .show();
        });
        gpsStatusLayout.setOnClickListener(v -> {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.please_note)
                    .customView(R.layout.tips_ue_gps, false)
                    .positiveText(R.string.confirm)
                    .show();
        });

        // Tapping the banner opens the SIM recharge screen. The close icon hides it and clears the
        // application-wide flag that checkIfNeedSimRecharge requires before it shows the banner
        // again.
        noteSimRechargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SimChargeActivity.class);
                startActivity(intent);
            }
        });
        closeSimRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WisdomFennonorApplication.isFromBackgroundForSimRecharge = false;
                noteSimRechargeLayout.setVisibility(View.GONE);
            }
        });
        totalMilesText.setTypeface(typeFace);
        leftBatteryText.setTypeface(typeFace);
        currentDayMilesText.setTypeface(typeFace);
        // Tapping the status row opens the location screen.
        ueStatusLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), UeLocActivity.class);
            startActivity(intent);
        });
        initBottomSheet();
        // The toggle is reset at once, so this button behaves as a plain button. The sheet opens
        // only when a command path exists, meaning a Bluetooth link or an online vehicle.
        // Otherwise a tip asks the user to come near the vehicle so Bluetooth can connect.
        moreOpeBtn.setScaleImageButtonClickListener(new ScaleImageButton.ScaleImageButtonClickListener() {
            @Override
            public void click(boolean isStatusOn) {
                moreOpeBtn.statusOff();
                if (!isConnected && !isOnLine) {
                    new AlertDialogWrapper.Builder(getActivity())
                            .setTitle(getString(R.string.please_note))
                            .setMessage("请靠近车辆将会自动连接蓝牙")
                            .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                            .show();
                } else {
                    if (bottomSheet != null) {
                        bottomSheet.show();
                    }
                }
            }
        });
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //监听蓝牙连接状态的变化
        try {
            // Observed on the main thread because onNext changes views and isConnected. An error
            // ends the stream, as Rx requires, and is otherwise ignored.
            addSub(WisdomFennonorApplication.getRkBluetoothClient(getContext()).observeConnectionStateChanges()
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
                            // On CONNECTED the screen switches to Bluetooth mode and hides the
                            // status line. connectReport is raised so the next polled reading is
                            // stored and uploaded. Three one-shot Bluetooth calls follow: the GPS
                            // service check, the clock sync and the firmware version upload.
                            if (rxBleConnectionState == RxBleConnection.RxBleConnectionState.CONNECTED) {
                                connectModel.setText("蓝牙操控模式");
                                rentLeftTimeText.setVisibility(View.GONE);
                                isConnected = true;
                                connectReport = true;
                                btStatusImg.setImageResource(R.drawable.bluetooth2_filled);
                                getGpsServiceStatus();
                                syncTime();
                                uploadUeVersion();
                            } else {
                                // Every other state counts as disconnected. The label comes from
                                // the cached row of the current vehicle: onlineStatus 1, no row or
                                // no current vehicle gives the offline label, and any other value
                                // gives the network-mode label. When the cached row came over
                                // Bluetooth (source "1"), its update time is shown with a
                                // Bluetooth suffix.
                                UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
                                if (ueInfo != null) {
                                    LatestCarStatus latestCarStatus = realm.where(LatestCarStatus.class).equalTo("ueSn", ueInfo.getUeSn()).findFirst();
                                    if (latestCarStatus != null) {
                                        if (latestCarStatus.getOnlineStatus() == 1) {
                                            connectModel.setText("车辆已离线");
                                        } else {
                                            connectModel.setText("网络操控模式");
                                        }
                                        if ((!TextUtils.isEmpty(latestCarStatus.getSource()) && "1".equals(latestCarStatus.getSource()))) {
                                            Date updateTime = null;
                                            try {
                                                updateTime = df.parse(latestCarStatus.getUpdateTime());
                                                rentLeftTimeText.setText("更新于" + Common.getPublishTimeString(updateTime) + "(蓝牙)");
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        connectModel.setText("车辆已离线");
                                    }
                                } else {
                                    connectModel.setText("车辆已离线");
                                }
                                // The status line is shown again and isConnected is cleared only
                                // after the label has been chosen. The label choice itself does
                                // not read isConnected.
                                rentLeftTimeText.setVisibility(View.VISIBLE);
                                isConnected = false;
                                btStatusImg.setImageResource(R.drawable.bluetooth2);
                            }
                        }
                    }));
        } catch (Exception bleError) {
            bleError.printStackTrace();
        }

        initRealm();
    }

    /**
     * findAllAsync returns at once with a result that Realm fills later. The listener fires when
     * that first result arrives and after each later write to any LatestCarStatus row, whether the
     * write comes from Bluetooth polling, server polling or a command. Each time, it redraws the
     * current vehicle.
     */
    private void initRealm() {
        realm = Realm.getDefaultInstance();
        mCarStatusResults = realm.where(LatestCarStatus.class).findAllAsync();
        mCarStatusResults.addChangeListener(new RealmChangeListener<RealmResults<LatestCarStatus>>() {
            @Override
            public void onChange(RealmResults<LatestCarStatus> element) {
                showCarStatusFromDB();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        checkLocPermissionAndGps();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (delayLoad) {
            delayLoad = false;
            new Handler().postDelayed(this::startSyncTask, 500);
        } else {
            startSyncTask();
        }

        //服务开通成功提示
        if (UeStatusActivity.openSuccess) {
            // The static flag set by UeStatusActivity is consumed before the dialog is built, so
            // the success message appears once even if onResume runs again.
            UeStatusActivity.openSuccess = false;
            new AlertDialogWrapper.Builder(getActivity())
                    .setTitle(getString(R.string.please_note))
                    .setMessage(getString(R.string.service_open_success))
                    .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                    .show();
        }

        // The message badge view is registered with the application's BadgeBus while resumed and
        // removed again in onPause.
        BadgeBus mBadgeBus = WisdomFennonorApplication.getBadgeBus(getContext());
        if (mBadgeBus != null) {
            mBadgeBus.add(msgBadge);
        }
    }

    /**
     * Acts only on API 23 and above and only with an attached activity. Without location
     * permission it requests it through RkPermission, with refusal and rationale texts. With
     * permission granted but GPS off, it offers to open the system location settings under
     * REQUEST_CODE_OPEN_GPS.
     */
    private void checkLocPermissionAndGps() {
        if (getActivity() == null) return;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!RkPermission.hasPermission(getActivity(), RkPermission.LOCATION_PERMISSION)) {
                new RkPermission.Builder(this)
                        .permissions(RkPermission.LOCATION_PERMISSION)
                        .noPermissionMsg(getString(R.string.permission_location_refuse_tips))
                        .rationaleMsg(getString(R.string.permission_location_rationale_tips))
                        .obtain();
            } else if (!AndroidTools.gpsIsOpen(getActivity())) {
                new AlertDialogWrapper.Builder(getActivity())
                        .setTitle(getString(R.string.please_note))
                        .setMessage(getString(R.string.gps_close_tips))
                        .setPositiveButton(R.string.to_set, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BadgeBus mBadgeBus = WisdomFennonorApplication.getBadgeBus(getContext());
        if (mBadgeBus != null) {
            mBadgeBus.remove(msgBadge);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopQueryVehicleStatus();
        stopQueryVehicleStatusFromServer();
        if (transaction != null && !transaction.isCancelled()) {
            transaction.cancel();
        }
        if (updateTransaction != null && !updateTransaction.isCancelled()) {
            updateTransaction.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCarStatusResults != null) {
            mCarStatusResults.removeAllChangeListeners();
        }
        if (realm != null) {
            realm.close();
        }
        if (bdloc != null) bdloc.recycle();
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serverApiRealm.close();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getMessage()) {
            case "CLOSE_PICKEBIKE_FRAGMENT":
                Fragment fragment = RkFragmentUtils.findFragment(getActivity().getSupportFragmentManager(), PickEbikeFragment.class);
                if (fragment != null) {
                    dropDown.animate().rotation(0).start();
                    RkFragmentUtils.removeFragment(fragment);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UserLoginActivity.USER_LOGIN_REQUEST_C0DE:
                // After login, both polling cycles restart. Each start method cancels its own
                // earlier timer first, so this does not double the polling.
                queryVehicleStatusCycleFromServer();
                queryVehicleStatusCycle();
                break;
            case 121://换车扫码返回sn码
                // The scanner returns the serial under the extra RESULT. An empty result leaves
                // the field unchanged; otherwise the cursor is placed after the inserted serial.
                if (data != null) {
                    String ueSn = data.getStringExtra("RESULT");
                    if (!TextUtils.isEmpty(ueSn)) {
                        mChangeEbikeViewHolder.ebikeUeSn.setText(ueSn);
                        mChangeEbikeViewHolder.ebikeUeSn.setSelection(ueSn.length());
                    }
                }
                break;
            // After the vehicle editor returns, the title and picture are reloaded from the cache.
            case UeEditActivity.UE_EDIT_REQUEST_CODE:
                initUeImageAndName();
                break;
        }
    }

    /**
     * Read and cleared by the next onResume.
     */
    public void setDelayLoad(boolean delayLoad) {
        this.delayLoad = delayLoad;
    }

    /**
     * Full refresh sequence: title and picture, then an immediate draw from the cache, then the
     * loading hint when Bluetooth is down. Next come both polling timers, each firing at once with
     * delay 0, and finally the SIM expiry check when a vehicle is selected. The cache draw comes
     * first, so the old values are visible before any poll returns.
     */
    public void startSyncTask() {
        initUeImageAndName();
        showCarStatusFromDB();
        if (!isConnected) {
            showCarStatusTimeLoading();
        }
        queryVehicleStatusCycle();
        queryVehicleStatusCycleFromServer();
        if (WisdomFennonorApplication.getCurrentUeInfo(getContext()) != null) {
            checkIfNeedSimRecharge();
        }
    }

    /**
     * Any open more-menu is removed first, because both panels use one container. The arrow points
     * at 180 degrees while the list is open and at 0 once it is closed; the EventBus handler and
     * the more button also restore 0 when they close the list.
     */
    private void showOrHidePickEbikeFragment() {
        Fragment moreFragment = RkFragmentUtils.findFragment(getActivity().getSupportFragmentManager(), MenuMoreFragment.class);
        if (moreFragment != null) {
            RkFragmentUtils.removeFragment(moreFragment);
        }
        Fragment fragment = RkFragmentUtils.findFragment(getActivity().getSupportFragmentManager(), PickEbikeFragment.class);
        if (fragment != null) {
            dropDown.animate().rotation(0).start();
            RkFragmentUtils.removeFragment(fragment);
        } else {
            dropDown.animate().rotation(180).start();
            RkFragmentUtils.addFragment(getActivity().getSupportFragmentManager(), PickEbikeFragment.getInstance(getActivity().getSupportFragmentManager()), R.id.ebike_list_container);
        }
    }

    /**
     * Runs on each Bluetooth connect. It reads the current vehicle's firmware version over
     * Bluetooth and, if one came back, uploads its hardware and software codes as JSON with upload
     * reason 2 and the current time. A null version gives an empty stream, so nothing is uploaded.
     * Errors are ignored, and success only writes a log line.
     */
    private void uploadUeVersion() {
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
        if (ueInfo != null) {
            Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk4103ApiService();
            addSub(rk4103ApiService.getFirmwareVersion(ueInfo.getMac2(), 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<FirmwareVersion, Observable<BaseResp>>() {
                        @Override
                        public Observable<BaseResp> call(FirmwareVersion firmwareVersion) {
                            // The version is stored in a field as well as uploaded. The whole
                            // chain, including this step, runs on io threads.
                            ccuVersion = firmwareVersion;
                            UploadUeVersion mUploadUeVersion = null;
                            if (ccuVersion != null) {
                                mUploadUeVersion = new UploadUeVersion();
                                mUploadUeVersion.setCcuHardwareVersion(ccuVersion.getFirmVersionCode());
                                mUploadUeVersion.setCcuSoftwareVersion(ccuVersion.getSoftVersionCode());
                            }
                            Observable<BaseResp> observable = null;
                            if (mUploadUeVersion != null) {
                                mUploadUeVersion.setCcSn(ueInfo.getUeSn());
                                mUploadUeVersion.setUploadReason(2);
                                mUploadUeVersion.setUploadTime(df.format(new Date()));
                                observable = RKServices.getUploadService().dataUpload(getActivity(), new Gson().toJson(mUploadUeVersion));
                            } else {
                                observable = Observable.empty();
                            }
                            return observable;
                        }
                    })
                    .observeOn(Schedulers.io())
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
                                Log.d("cyyupload", "上报车辆版本成功");
                            }
                        }
                    }));
        }
    }

    /**
     * Asks the server for the current vehicle's rental state and stores it in the cached row as
     * rentalFlag "0" or "1"; showLatestCarStatus reads that flag to decide whether to show the
     * update time. For flag 1 it also builds the change-vehicle form, with its scan button bound
     * to the QR scanner under request code 121, and loads the order so the rent countdown can
     * start. Other flag values only close the progress dialog.
     */
    private void getEbikeInfo() {
        if (getActivity() == null) return;
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getActivity());
        if (ueInfo != null && !TextUtils.isEmpty(ueInfo.getUeSn())) {
            addSub(RKServices.getUeService()
                    .getEbikeInfo(getActivity(), ueInfo.getUeSn())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<EbikeInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(EbikeInfo ebikeInfo) {
                            // The generic progress dialog is closed on every reply, including a
                            // null one.
                            cancelProgressDialog();
                            if (ebikeInfo != null) {
                                if (ebikeInfo.getRentalFlag() == 0) {
                                    UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
                                    if (ueInfo != null && !TextUtils.isEmpty(ueInfo.getUeSn())) {
                                        String ueSn = WisdomFennonorApplication.getCurrentUeInfo(getContext()).getUeSn();
                                        // Writes go through the app RealmManager, and the Realm
                                        // change listener then redraws the panel with the new
                                        // flag.
                                        LatestCarStatus latestcs = com.fennonor.car.content.RealmManager.queryLatestCarStatus(ueSn);
                                        latestcs.setRentalFlag("0");
                                        com.fennonor.car.content.RealmManager.saveOrUpdateCurrentCarStatus(latestcs);
                                    }
                                } else if (ebikeInfo.getRentalFlag() == 1) {
                                    changeEbikeView = getActivity().getLayoutInflater().inflate(R.layout.change_ebike_view, null);
                                    mChangeEbikeViewHolder = new ChangeEbikeViewHolder(changeEbikeView);
                                    mChangeEbikeViewHolder.scanUeSn.setOnClickListener(v -> {
                                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                        Bundle bundle = new Bundle();
                                        // KEY_SCAN_MODEL is set to true for the scanner, and the
                                        // result comes back to onActivityResult under code 121.
                                        bundle.putBoolean("KEY_SCAN_MODEL", true);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 121);
                                    });
                                    UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
                                    if (ueInfo != null && !TextUtils.isEmpty(ueInfo.getUeSn())) {
                                        String ueSn = WisdomFennonorApplication.getCurrentUeInfo(getContext()).getUeSn();
                                        LatestCarStatus latestcs = com.fennonor.car.content.RealmManager.queryLatestCarStatus(ueSn);
                                        latestcs.setRentalFlag("1");
                                        com.fennonor.car.content.RealmManager.saveOrUpdateCurrentCarStatus(latestcs);
                                    }
                                    getOrderDetail();
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Called from startSyncTask only while Bluetooth is down. When Common.getIntervalMinToNowTime
     * for the cached update time returns more than 1, the status line shows a loading text and
     * showLoading is raised until the next server result. Example: a result of 5 shows loading,
     * while a result of 1 keeps the old time. A missing row or empty time changes nothing, and an
     * unparsable time is only printed.
     */
    private void showCarStatusTimeLoading() {
        try {
            UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getActivity());
            if (ueInfo != null && !TextUtils.isEmpty(ueInfo.getUeSn()) && !realm.isClosed()) {
                LatestCarStatus latestCarStatus = realm.where(LatestCarStatus.class).equalTo("ueSn", ueInfo.getUeSn()).findFirst();
                if (latestCarStatus != null && !TextUtils.isEmpty(latestCarStatus.getUpdateTime())) {
                    Date updateTime = df.parse(latestCarStatus.getUpdateTime());
                    long interval = Common.getIntervalMinToNowTime(updateTime);
                    if (interval > 1) {
                        showLoading = true;
                        rentLeftTimeText.setText("加载中...");
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets a vehicle whose NewAddedUeDb record is still marked new and was created within 24
     * hours of now (86,400,000 ms, before or after). For such a vehicle it sends a Bluetooth
     * total-mileage reset from inside an async transaction on serverApiRealm. When a reply
     * arrives, the new mark is cleared in the separate updateTransaction, so the reset is not sent
     * again for that vehicle. A pending earlier transaction is cancelled first.
     */
    private void checkAndClearTotalMiles() {
        if (transaction != null && !transaction.isCancelled()) {
            transaction.cancel();
        }
        transaction = serverApiRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
                if (ueInfo != null && !TextUtils.isEmpty(ueInfo.getUeSn()) && !TextUtils.isEmpty(ueInfo.getMac2())) {
                    NewAddedUeDb newAddedUe = realm.where(NewAddedUeDb.class).equalTo("ueSn", ueInfo.getUeSn()).findFirst();
                    if (newAddedUe != null && newAddedUe.isNewAdd()) {
                        Date currentTime = new Date();
                        Date createTime = newAddedUe.getCreateTime();
                        // Math.abs makes the 24-hour window symmetric. Example: a record created 3
                        // hours ago gives 10,800,000 ms, which is within the limit; one created 25
                        // hours ago gives 90,000,000 ms and is skipped.
                        if (createTime != null && Math.abs(createTime.getTime() - currentTime.getTime()) <= 24 * 60 * 60 * 1000) {
                            Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk4103ApiService();
                            // Retry policy: each failure increments retryCount. While the count
                            // stays below 10 and the failure is an Exception, the call is
                            // resubscribed after a 1-second timer; otherwise the error goes on to
                            // onError, which ignores it. Failures 1 to 9 therefore retry, and the
                            // tenth ends the attempt after 10 tries in all.
                            rk4103ApiService.clearToalMiles(ueInfo.getMac2())
                                    .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                                        // The counter lives in this Func1 instance, so it keeps
                                        // counting across resubscriptions instead of restarting at
                                        // each retry.
                                        private int retryCount = 0;

                                        @Override
                                        public Observable<?> call(Observable<? extends Throwable> observable) {
                                            return observable.flatMap(new Func1<Throwable, Observable<?>>() {
                                                @Override
                                                public Observable<?> call(Throwable throwable) {
                                                    retryCount++;
                                                    if (retryCount < 10 && throwable instanceof Exception) {
                                                        return Observable.timer(1, TimeUnit.SECONDS);
                                                    } else {
                                                        return Observable.error(throwable);
                                                    }
                                                }
                                            });
                                        }
                                    })
                                    .subscribe(new Subscriber<ConfigResult>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(ConfigResult configResult) {
                                            if (updateTransaction != null && !updateTransaction.isCancelled()) {
                                                updateTransaction.cancel();
                                            }
                                            // The record is read again inside the new transaction,
                                            // because Realm objects from the outer transaction
                                            // cannot be used on another transaction's thread.
                                            updateTransaction = serverApiRealm.executeTransactionAsync(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    NewAddedUeDb newAddedUe = realm.where(NewAddedUeDb.class).equalTo("ueSn", ueInfo.getUeSn()).findFirst();
                                                    if (newAddedUe != null && newAddedUe.isNewAdd()) {
                                                        newAddedUe.setNewAdd(false);
                                                    }
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                }
            }
        });
    }

    /**
     * Manual total-mileage reset over Bluetooth for the current vehicle. It needs both a serial
     * and a Bluetooth address; otherwise it only shows a toast asking for a vehicle. The outcome
     * is reported by toast. The new-vehicle mark used by checkAndClearTotalMiles is left as it is.
     */
    private void clearTotalMiles() {
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
        if (ueInfo == null || TextUtils.isEmpty(ueInfo.getUeSn()) || TextUtils.isEmpty(ueInfo.getMac2())) {

            ToastUtil.showInfoToast(getActivity(), "请选取要清空总里程的车辆", ToastUtil.Position.TOP);
            return;
        }
        Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk4103ApiService();
        rk4103ApiService.clearToalMiles(ueInfo.getMac2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConfigResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showInfoToast(getActivity(), "清空当前车辆总里程失败", ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(ConfigResult configResult) {
                        ToastUtil.showInfoToast(getActivity(), "已经成功清空当前车辆总里程", ToastUtil.Position.TOP);
                    }
                });
    }

    /**
     * Draws the current vehicle's row from the live query. When no row matches,
     * showLatestCarStatus receives null and shows the not-applicable state. Nothing happens
     * without a current vehicle, before initRealm has run, or after the Realm is closed.
     */
    private void showCarStatusFromDB() {
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
        if (ueInfo != null && mCarStatusResults != null && !realm.isClosed()) {
            LatestCarStatus latestCarStatus = mCarStatusResults.where().equalTo("ueSn", ueInfo.getUeSn()).findFirst();
            showLatestCarStatus(latestCarStatus);
        }
    }

    /**
     * Entrance animation for one button. Over 350 ms it moves from translationY 125 to -25 with an
     * overshoot and fades from alpha 0 to 1, both parts started together.
     */
    private void showBottomSheetButton(ImageView imageView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator transAnim = ObjectAnimator.ofFloat(imageView, "translationY", 125f, -25f);
        transAnim.setDuration(350);
        transAnim.setInterpolator(new OvershootInterpolator());

        ValueAnimator alphaAnim = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f);
        alphaAnim.setEvaluator(new FloatEvaluator());
        alphaAnim.setDuration(350);

        animatorSet.play(transAnim).with(alphaAnim);
        animatorSet.start();
    }

    /**
     * Builds the sheet once and wires its controls together with the two on-screen shortcuts. With
     * isConnected true, commands go over Bluetooth. Otherwise find, open-box and power ask for
     * confirmation and use the server API, while lock and unlock have no server path here and only
     * show a refusal tip.
     */
    private void initBottomSheet() {
        View bottomSheetView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_sheet_view, null);
        bottomSheet = new BottomSheet.Builder(getActivity())
                .setView(bottomSheetView)
                .setStyle(R.style.BottomSheet)
                .setCancelable(true)
                .create();
        ImageView cancelBtn = (ImageView) bottomSheetView.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(v -> {
            bottomSheet.cancel();
        });

        lockBtnTips = (TextView) bottomSheetView.findViewById(R.id.lockBtnTips);
        findBtn = (ScaleImageButton) bottomSheetView.findViewById(R.id.findBtn);
        // The toggle is turned off at once; findEbike and findEbikeByNetApi turn it back on when
        // they finish.
        findBtn.setScaleImageButtonClickListener(isStatusOn -> {
            findBtn.statusOff();
            if (isConnected) {
                findEbike();
            } else {
                new AlertDialogWrapper.Builder(getActivity())
                        .setTitle(getString(R.string.please_note))
                        .setMessage("正在对当前车辆进行远程寻车操作，是否确认进行该操作？")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                findEbikeByNetApi();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        // The quick button turns its toggle off while the sheet button turns its own on, and both
        // then run openBoxAction. The open-box handlers set openBoxBtn back on when done.
        openBoxQuickBtn.setScaleImageButtonClickListener(isStatusOn -> {
            openBoxQuickBtn.statusOff();
            openBoxAction();
        });
        openBoxBtn = (ScaleImageButton) bottomSheetView.findViewById(R.id.openboxBtn);
        openBoxBtn.setScaleImageButtonClickListener(isStatusOn -> {
            openBoxBtn.statusOn();
            openBoxAction();
        });

        // Both power buttons pass on the toggle state they report. powerAction turns true into a
        // power-off command and false into a power-on command.
        powerQuickBtn.setScaleImageButtonClickListener(isStatusOn -> {
            powerAction(isStatusOn);
        });
        powerBtn = (ScaleImageButton) bottomSheetView.findViewById(R.id.powerBtn);
        powerBtn.setScaleImageButtonClickListener(isStatusOn -> {
           powerAction(isStatusOn);
        });

        lockBtn = (ScaleImageButton) bottomSheetView.findViewById(R.id.lockBtn);
        // Without Bluetooth, the toggle is set to match the reported isStatusOn before the refusal
        // tip is shown. With Bluetooth, lock() sets the final state from the reply.
        lockBtn.setScaleImageButtonClickListener(isStatusOn -> {
            if (isConnected) {
                lock();
            } else {
                if (isStatusOn) {
                    lockBtn.statusOn();
                } else {
                    lockBtn.statusOff();
                }
                new AlertDialogWrapper.Builder(getActivity())
                        .setTitle(getString(R.string.please_note))
                        .setMessage("不支持远程设防操作，请确认蓝牙开启后靠近车辆将会自动连接蓝牙，蓝牙连接成功后再进行设防操作。")
                        .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                        .show();
            }
        });
        unlockBtn = (ScaleImageButton) bottomSheetView.findViewById(R.id.unlockBtn);
        // Without Bluetooth, the toggle is turned off and the tip explains that unlock works only
        // over a Bluetooth link.
        unlockBtn.setScaleImageButtonClickListener(isStatusOn -> {
            if (isConnected) {
                unlock();
            } else {
                unlockBtn.statusOff();
                new AlertDialogWrapper.Builder(getActivity())
                        .setTitle(getString(R.string.please_note))
                        .setMessage("不支持远程撤防操作，请确认蓝牙开启后靠近车辆将会自动连接蓝牙，蓝牙连接成功后再进行撤防操作。")
                        .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                        .show();
            }
        });
    }

    /**
     * Opens the box over Bluetooth when connected. Otherwise it asks for confirmation and then
     * uses the server API; cancelling does nothing more.
     */
    private void openBoxAction() {
        if (isConnected) {
            openBox();
        } else {
            new AlertDialogWrapper.Builder(getActivity())
                    .setTitle(getString(R.string.please_note))
                    .setMessage("正在对当前车辆进行远程开启电子锁操作，是否确认进行该操作？")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            openBoxByNetApi();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * isStatusOn true sends power-off and false sends power-on. Over Bluetooth no confirmation is
     * asked. Over the network a dialog asks first, and cancelling puts both power toggles back
     * where the unchanged power state leaves them: on after a cancelled power-off, off after a
     * cancelled power-on.
     */
    private void powerAction(boolean isStatusOn) {
        if (isConnected) {
            if (isStatusOn) {
                powerOff();
            } else {
                powerOn();
            }
        } else {
            if (isStatusOn) {
                new AlertDialogWrapper.Builder(getActivity())
                        .setTitle(getString(R.string.please_note))
                        .setMessage("正在对当前车辆进行远程下电操作，是否确认进行该操作？")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                powerOffByNetApi();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                powerBtn.statusOn();
                                powerQuickBtn.statusOn();
                            }
                        })
                        .show();
            } else {
                new AlertDialogWrapper.Builder(getActivity())
                        .setTitle(getString(R.string.please_note))
                        .setMessage("正在对当前车辆进行远程上电操作，是否确认进行该操作？")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                powerOnByNetApi();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                powerBtn.statusOff();
                                powerQuickBtn.statusOff();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Server call that moves the order to another vehicle given by serial and safe code. In RxJava
     * 1 a doOnSubscribe action runs on the scheduler of the nearest subscribeOn below it, so the
     * second subscribeOn(mainThread) puts the progress dialog on the main thread, while the first
     * subscribeOn(io) keeps the request on an io thread.
     */
    private void replaceEbike(String orderId, String ueSn, String safeCode) {
        addSub(RKServices.getUeService().replaceEbike(getActivity(), orderId, ueSn, safeCode)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog(getActivity(), "换车中");
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error only closes the dialog; no message is shown for it.
                        cancelProgressDialog();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        cancelProgressDialog();
                        if (response != null && response.code() == 200) {
                            // HTTP 200 tells other screens to reload the current vehicle through
                            // REFRESH_CURRENT_UE, then confirms. Any other code shows the server's
                            // message when ErrorResp can read one, and a network toast otherwise.
                            EventBus.getDefault().post(new MessageEvent("REFRESH_CURRENT_UE"));
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.please_note))
                                    .setMessage("换车成功")
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else if (response != null) {
                            ErrorResp errorResp = new ErrorResp(response);
                            if (errorResp != null && errorResp.getError() != null) {
                                new AlertDialogWrapper.Builder(getActivity())
                                        .setTitle(getString(R.string.please_note))
                                        .setMessage(errorResp.getError().getMsg())
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        } else {
                            ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Ends the order's rental with the same thread layout and result handling as replaceEbike;
     * only the progress text and the success message differ.
     */
    private void endEbike(String orderId, String safeCode) {
        addSub(RKServices.getUeService().endEbike(getActivity(), orderId, safeCode)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog(getActivity(), "还车中");
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelProgressDialog();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        cancelProgressDialog();
                        if (response != null && response.code() == 200) {
                            EventBus.getDefault().post(new MessageEvent("REFRESH_CURRENT_UE"));
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.please_note))
                                    .setMessage("还车成功")
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else if (response != null) {
                            ErrorResp errorResp = new ErrorResp(response);
                            if (errorResp != null && errorResp.getError() != null) {
                                new AlertDialogWrapper.Builder(getActivity())
                                        .setTitle(getString(R.string.please_note))
                                        .setMessage(errorResp.getError().getMsg())
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        } else {
                            ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Bluetooth ECU restart for the current vehicle. No scheduler is set on this chain, and a
     * successful reply changes nothing on screen. The spinner that clickStyle shows before calling
     * this closes through its own 20-step countdown.
     */
    private void restartUe() {
        Rk410ApiService rk410ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk410ApiService();
        Observable<ConfigResult> mObservable = rk410ApiService.restartECU(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getMac2());
        addSub(mObservable
                .subscribe(new Subscriber<ConfigResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A not-found message gets an explanatory dialog; every other error gets a
                        // toast.
                        if (getString(R.string.have_not_find_car).equals(e.getMessage())) {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage(getString(R.string.have_not_find_car_tips))
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            ToastUtil.showInfoToast(getActivity(), "重启中控失败", ToastUtil.Position.TOP);
                        }
                    }

                    @Override
                    public void onNext(ConfigResult configResult) {
                    }
                }));
    }

    /**
     * Server-side ECU restart. It needs an activity and a current vehicle with a serial. The
     * spinner appears on subscribe on the main thread, by the same subscribeOn ordering as
     * replaceEbike. It is also what openBox, powerOn and powerOff call when the Bluetooth error
     * text equals UNCONNECT_SCANED_DEVICE.
     */
    private void restartUeByServiceApi() {
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
        if (getActivity() == null || ueInfo == null || TextUtils.isEmpty(ueInfo.getUeSn())) return;
        addSub(RKServices.getUeService().restartUe(getActivity(), ueInfo.getUeSn())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> {
                    showRestartUeProgressDialog(getActivity(), "中控重启中");
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelRestartUeProgressDialog();
                        ToastUtil.showInfoToast(getActivity(), "中控重启失败", ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // On HTTP 200 the spinner is left open and its countdown closes it. Any
                        // other code, a null response or an error closes it at once with a failure
                        // toast.
                        if (response == null || response.code() != 200) {
                            cancelRestartUeProgressDialog();
                            ToastUtil.showInfoToast(getActivity(), "中控重启失败", ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Bluetooth find command. A not-found message shows a dialog. UNCONNECT_SCANED_DEVICE repeats
     * the request through the server. Any other error, or a reply whose isSuccess is false, shows
     * a toast.
     */
    private void findEbike() {
        Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk4103ApiService();
        Observable<RemoteControlResult> mObservable = rk4103ApiService
                .find(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getMac2());
        addSub(mObservable
                .subscribe(new Subscriber<RemoteControlResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getString(R.string.have_not_find_car).equals(e.getMessage())) {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage(getString(R.string.have_not_find_car_tips))
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else if (UNCONNECT_SCANED_DEVICE.equals(e.getMessage())) {
                            findEbikeByNetApi();
                        } else {
                            ToastUtil.showInfoToast(getActivity(), "寻车失败", ToastUtil.Position.TOP);
                        }
                        // findBtn is turned back on on every error path, including the server
                        // retry; that call then turns it on again itself.
                        findBtn.statusOn();
                    }

                    @Override
                    public void onNext(RemoteControlResult remoteControlResult) {
                        findBtn.statusOn();
                        if (!remoteControlResult.isSuccess()) {
                            ToastUtil.showInfoToast(getActivity(), "寻车失败", ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Sends find through the server. The offline test reads the mode label text set by the
     * connection subscriber and by showLatestCarStatus, so that label also serves as the online
     * state here. Only HTTP 200 avoids the failure toast, and findBtn is turned back on in every
     * outcome.
     */
    private void findEbikeByNetApi() {
        if (connectModel.getText().toString().equals("车辆已离线")) {
            new AlertDialogWrapper.Builder(getActivity())
                    .setTitle(getString(R.string.operate_fail))
                    .setMessage("车辆已离线，无法进行网络寻车")
                    .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                    .show();
            findBtn.statusOn();
            return;
        }
        RKServices.getUeService().search(getActivity(), WisdomFennonorApplication.getCurrentUeInfo(getContext()).getUeSn())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        findBtn.statusOn();
                        ToastUtil.showInfoToast(getActivity(), "寻车失败", ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        findBtn.statusOn();
                        if (response == null || response.code() != 200) {
                            ToastUtil.showInfoToast(getActivity(), "寻车失败", ToastUtil.Position.TOP);
                        }
                    }
                });
    }

    /**
     * Bluetooth open-box command, handled like findEbike, except that UNCONNECT_SCANED_DEVICE
     * leads to restartUeByServiceApi instead of the server open-box call. openBoxBtn is turned
     * back on in every outcome.
     */
    private void openBox() {
        Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk4103ApiService();
        Observable<RemoteControlResult> mObservable = rk4103ApiService
                .openBox(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getMac2());
        addSub(mObservable
                .subscribe(new Subscriber<RemoteControlResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getString(R.string.have_not_find_car).equals(e.getMessage())) {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage(getString(R.string.have_not_find_car_tips))
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else if (UNCONNECT_SCANED_DEVICE.equals(e.getMessage())) {
                            restartUeByServiceApi();
                        } else {
                            ToastUtil.showInfoToast(getActivity(), "开启坐桶失败", ToastUtil.Position.TOP);
                        }
                        openBoxBtn.statusOn();
                    }

                    @Override
                    public void onNext(RemoteControlResult remoteControlResult) {
                        openBoxBtn.statusOn();
                        if (!remoteControlResult.isSuccess()) {
                            ToastUtil.showInfoToast(getActivity(), "开启坐桶失败", ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Server open-box command behind the same offline-label check as findEbikeByNetApi. openBoxBtn
     * is turned back on in every outcome, and only HTTP 200 avoids the failure toast.
     */
    private void openBoxByNetApi() {
        if (connectModel.getText().toString().equals("车辆已离线")) {
            new AlertDialogWrapper.Builder(getActivity())
                    .setTitle(getString(R.string.operate_fail))
                    .setMessage("车辆已离线，无法进行网络开电子锁")
                    .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                    .show();
            openBoxBtn.statusOn();
            return;
        }
        RKServices.getUeService().openbox(getActivity(), WisdomFennonorApplication.getCurrentUeInfo(getContext()).getUeSn())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        openBoxBtn.statusOn();
                        ToastUtil.showInfoToast(getActivity(), "开启坐桶失败", ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        openBoxBtn.statusOn();
                        if (response == null || response.code() != 200) {
                            ToastUtil.showInfoToast(getActivity(), "开启坐桶失败", ToastUtil.Position.TOP);
                        }
                    }
                });
    }


    /**
     * Bluetooth power-on. On success both power toggles turn on and the lock icon shows state 2.
     * saveOrUpdateLockStatusByOperation(2) then stores that state with the current time;
     * showLatestCarStatus turns the toggles on for states 2 and 3, so the redraw that follows
     * keeps them on. On any failure both toggles go back off.
     */
    private void powerOn() {
        Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk4103ApiService();
        Observable<RemoteControlResult> mObservable = rk4103ApiService.powerOn(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getMac2());
                addSub(mObservable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<RemoteControlResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (getString(R.string.have_not_find_car).equals(e.getMessage())) {
                                    new AlertDialogWrapper.Builder(getActivity())
                                            .setTitle(getString(R.string.operate_fail))
                                            .setMessage(getString(R.string.have_not_find_car_tips))
                                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                } else if (UNCONNECT_SCANED_DEVICE.equals(e.getMessage())) {
                                    restartUeByServiceApi();
                                } else {
                                    ToastUtil.showInfoToast(getActivity(), "上电失败", ToastUtil.Position.TOP);
                                }
                                powerBtn.statusOff();
                                powerQuickBtn.statusOff();
                            }

                            @Override
                            public void onNext(RemoteControlResult remoteControlResult) {
                                if (remoteControlResult.isSuccess()) {
                                    powerBtn.statusOn();
                                    powerQuickBtn.statusOn();
                                    lockImage.setImageResource(R.drawable.status_p_selected);
                                    // operationTime is stamped here and again inside
                                    // saveOrUpdateLockStatusByOperation; both stamps take the
                                    // current time.
                                    operationTime = System.currentTimeMillis();
                                    saveOrUpdateLockStatusByOperation(2);
                                } else {
                                    new AlertDialogWrapper.Builder(getActivity())
                                            .setTitle(getString(R.string.operate_fail))
                                            .setMessage(getString(R.string.poweron_fail_tips))
                                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                    powerBtn.statusOff();
                                    powerQuickBtn.statusOff();
                                }
                            }
                        }));
    }

    /**
     * Server power-on behind the offline-label check. HTTP 200 has the same effect as a successful
     * Bluetooth power-on, including storing lock state 2. Anything else turns both toggles off
     * with a toast.
     */
    private void powerOnByNetApi() {
        if (connectModel.getText().toString().equals("车辆已离线")) {
            new AlertDialogWrapper.Builder(getActivity())
                    .setTitle(getString(R.string.operate_fail))
                    .setMessage("车辆已离线，无法进行网络上电")
                    .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                    .show();
            powerBtn.statusOff();
            powerQuickBtn.statusOff();
            return;
        }
        RKServices.getUeService().poweron(getActivity(), WisdomFennonorApplication.getCurrentUeInfo(getContext()).getUeSn())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        powerBtn.statusOff();
                        powerQuickBtn.statusOff();
                        ToastUtil.showInfoToast(getActivity(), "上电失败", ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        if (response != null && response.code() == 200) {
                            powerBtn.statusOn();
                            powerQuickBtn.statusOn();
                            lockImage.setImageResource(R.drawable.status_p_selected);
                            operationTime = System.currentTimeMillis();
                            saveOrUpdateLockStatusByOperation(2);
                        } else {
                            powerBtn.statusOff();
                            powerQuickBtn.statusOff();
                            ToastUtil.showInfoToast(getActivity(), "上电失败", ToastUtil.Position.TOP);
                        }
                    }
                });
    }

    /**
     * Bluetooth power-off. On success both toggles turn off and lock state 1 is stored, and
     * showLatestCarStatus keeps the toggles off for that state; the lock icon is left to that
     * redraw. On failure both toggles go back on.
     */
    private void powerOff() {
        Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk4103ApiService();
        Observable<RemoteControlResult> mObservable = rk4103ApiService
                .powerOff(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getMac2());
        addSub(mObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RemoteControlResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getString(R.string.have_not_find_car).equals(e.getMessage())) {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage(getString(R.string.have_not_find_car_tips))
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else if (UNCONNECT_SCANED_DEVICE.equals(e.getMessage())) {
                            restartUeByServiceApi();
                        } else {
                            ToastUtil.showInfoToast(getActivity(), "断电失败", ToastUtil.Position.TOP);
                        }
                        powerBtn.statusOn();
                        powerQuickBtn.statusOn();
                    }

                    @Override
                    public void onNext(RemoteControlResult remoteControlResult) {
                        if (remoteControlResult.isSuccess()) {
                            powerBtn.statusOff();
                            powerQuickBtn.statusOff();
                            operationTime = System.currentTimeMillis();
                            saveOrUpdateLockStatusByOperation(1);
                        } else {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage(getString(R.string.poweroff_fail_tips))
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                            powerBtn.statusOn();
                            powerQuickBtn.statusOn();
                        }
                    }
                }));
    }

    /**
     * Server power-off with the same checks as powerOnByNetApi, mirrored: HTTP 200 stores state 1
     * and turns both toggles off, while anything else turns them on with a toast.
     */
    private void powerOffByNetApi() {
        if (connectModel.getText().toString().equals("车辆已离线")) {
            new AlertDialogWrapper.Builder(getActivity())
                    .setTitle(getString(R.string.operate_fail))
                    .setMessage("车辆已离线，无法进行网络下电")
                    .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                    .show();
            powerBtn.statusOn();
            powerQuickBtn.statusOn();
            return;
        }
        addSub(RKServices.getUeService().poweroff(getActivity(), WisdomFennonorApplication.getCurrentUeInfo(getActivity()).getUeSn())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        powerBtn.statusOn();
                        powerQuickBtn.statusOn();
                        ToastUtil.showInfoToast(getActivity(), "断电失败", ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        if (response != null && response.code() == 200) {
                            powerBtn.statusOff();
                            powerQuickBtn.statusOff();
                            operationTime = System.currentTimeMillis();
                            saveOrUpdateLockStatusByOperation(1);
                        } else {
                            powerBtn.statusOn();
                            powerQuickBtn.statusOn();
                            ToastUtil.showInfoToast(getActivity(), "断电失败", ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Bluetooth lock, the only lock path, since the lock button refuses without Bluetooth. On
     * success lockBtn turns off and the locked icon is shown, the same mapping showLatestCarStatus
     * uses for state 0, and operationTime is stamped so polls in the next 3000 ms cannot undo the
     * icon. The lock state is not written to the cache here, so the next accepted poll supplies
     * it. On failure the toggle goes back on.
     */
    private void lock() {
        Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk4103ApiService();
        Observable<RemoteControlResult> mObservable = rk4103ApiService
                .lock(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getMac2());
        addSub(mObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RemoteControlResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getString(R.string.have_not_find_car).equals(e.getMessage())) {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage(getString(R.string.have_not_find_car_tips))
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            ToastUtil.showInfoToast(getActivity(), "设防失败", ToastUtil.Position.TOP);
                        }
                        lockBtn.statusOn();
                    }

                    @Override
                    public void onNext(RemoteControlResult remoteControlResult) {
                        if (remoteControlResult.isSuccess()) {
                            lockBtn.statusOff();
                            lockImage.setImageResource(R.drawable.status_lock_selected);
                            operationTime = System.currentTimeMillis();
                        } else {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage(getString(R.string.lock_fail_tips))
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                            lockBtn.statusOn();
                        }
                    }
                }));
    }

    /**
     * Mirror of lock: on success unlockBtn turns on and the unlocked icon is shown; on failure the
     * toggle goes back off.
     */
    private void unlock() {
        Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk4103ApiService();
        Observable<RemoteControlResult> mObservable = rk4103ApiService
                .unlock(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getMac2());

       addSub(mObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RemoteControlResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getString(R.string.have_not_find_car).equals(e.getMessage())) {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage(getString(R.string.have_not_find_car_tips))
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            ToastUtil.showInfoToast(getActivity(), "撤防失败", ToastUtil.Position.TOP);
                        }
                        unlockBtn.statusOff();
                    }

                    @Override
                    public void onNext(RemoteControlResult remoteControlResult) {
                        if (remoteControlResult.isSuccess()) {
                            unlockBtn.statusOn();
                            lockImage.setImageResource(R.drawable.status_unlock_selected);
                            operationTime = System.currentTimeMillis();
                        } else {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage(getString(R.string.unlock_fail_tips))
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                            unlockBtn.statusOff();
                        }
                    }
                }));
    }

    /**
     * Two Bluetooth steps in sequence: power-off, then lock only when power-off reported success.
     * A failed power-off becomes an Exception carrying the power_off_fail text, which onError
     * matches to show the power-off failure dialog instead of a toast. powerBtn ends off only when
     * both steps succeed.
     */
    private void powerOffAndLock() {
        Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk4103ApiService();
        addSub(rk4103ApiService.powerOff(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getMac2())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<RemoteControlResult, Observable<RemoteControlResult>>() {
                    @Override
                    public Observable<RemoteControlResult> call(RemoteControlResult remoteControlResult) {
                        if (remoteControlResult != null && remoteControlResult.isSuccess()) {
                            return rk4103ApiService.lock(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getMac2());
                        } else {
                            return Observable.error(new Exception(getString(R.string.power_off_fail)));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RemoteControlResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getString(R.string.have_not_find_car).equals(e.getMessage())) {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage(getString(R.string.have_not_find_car_tips))
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else if (getString(R.string.power_off_fail).equals(e.getMessage())) {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage(getString(R.string.poweroff_fail_tips))
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            ToastUtil.showInfoToast(getActivity(), "断电设防失败", ToastUtil.Position.TOP);
                        }
                        powerBtn.statusOn();
                    }

                    @Override
                    public void onNext(RemoteControlResult remoteControlResult) {
                        if (remoteControlResult.isSuccess()) {
                            powerBtn.statusOff();
                            operationTime = System.currentTimeMillis();
                        } else {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage(getString(R.string.lock_fail_tips))
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                            powerBtn.statusOn();
                        }

                    }
                }));
    }

    /**
     * Reverse pair: unlock first, then power-on only after a successful unlock. A failed unlock is
     * tagged with the lock_off_fail text for onError. powerBtn ends on after full success and also
     * after any error, and off when the power-on reply is unsuccessful.
     */
    private void unLockAndPowerOn() {
        Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk4103ApiService();
        addSub(rk4103ApiService.unlock(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getMac2())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<RemoteControlResult, Observable<RemoteControlResult>>() {
                    @Override
                    public Observable<RemoteControlResult> call(RemoteControlResult remoteControlResult) {
                        if (remoteControlResult != null && remoteControlResult.isSuccess()) {
                            return rk4103ApiService.powerOn(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getMac2());
                        } else {
                            return Observable.error(new Exception(getString(R.string.lock_off_fail)));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RemoteControlResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getString(R.string.have_not_find_car).equals(e.getMessage())) {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage(getString(R.string.have_not_find_car_tips))
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else if (getString(R.string.lock_off_fail).equals(e.getMessage())) {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage(getString(R.string.unlock_fail_tips))
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            ToastUtil.showInfoToast(getActivity(), "撤防上电失败", ToastUtil.Position.TOP);
                        }
                        powerBtn.statusOn();
                    }

                    @Override
                    public void onNext(RemoteControlResult remoteControlResult) {
                        if (remoteControlResult.isSuccess()) {
                            powerBtn.statusOn();
                            operationTime = System.currentTimeMillis();
                        } else {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage(getString(R.string.poweron_fail_tips))
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                            powerBtn.statusOff();
                        }
                    }
                }));
    }

    /**
     * Runs on each Bluetooth connect. It reads the gateway status over Bluetooth and, when the
     * service status is 0, calls openOrCloseService(true). Errors are ignored.
     */
    private void getGpsServiceStatus() {
        Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk4103ApiService();
        rk4103ApiService.getGatewayStatus(WisdomFennonorApplication.getCurrentUeInfo(getActivity()).getMac2())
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
                        // The reply can arrive after the fragment has been detached; isAdded stops
                        // the follow-up call in that case.
                        if (!isAdded()) return;
                        if (gpsParameter != null) {
                            if (gpsParameter.getServiceStatus() == 0) {
                                openOrCloseService(true);
                            }
                        }
                    }
                });
    }

    /**
     * Sends setGatewayStatus over Bluetooth with the given on/off flag and a fixed string
     * argument, on io threads. The reply causes no further action.
     */
    private void openOrCloseService(boolean isOpen) {
        addSub(WisdomFennonorApplication.getRkBluetoothClient(getActivity()).getRk4103ApiService()
                .setGatewayStatus(WisdomFennonorApplication.getCurrentUeInfo(getActivity()).getMac2(), "128938493939293", isOpen)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<ConfigResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ConfigResult configResult) {
                        if (configResult != null) {
                            if (configResult.isSuccess()) {
                            }
                        }
                    }
                }));
    }

    /**
     * Converts raw fault bytes into an RK4103Fault by putting one zero byte in front and passing
     * the merged array to RkFieldConverter. Example: 10 input bytes become 11 bytes whose first
     * byte is 0. Returns null when the converter throws one of the three caught exceptions.
     */
    private RK4103Fault parseFault(byte[] faultBytes) {
        RK4103Fault fault = null;
        try {
            byte[] zeroBytes = new byte[1];
            zeroBytes[0] = 0;
            fault = RkFieldConverter.bytes2entity(new RK4103Fault(), ByteConvert.byteMerger(zeroBytes, faultBytes));
        } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
            e.printStackTrace();
        }
        return fault;
    }

    /**
     * Formats a count of seconds as days, hours, minutes and seconds and leaves out leading zero
     * units. Once a larger unit has been written, every smaller unit follows, even when zero.
     * Examples: 90061 gives 1天1小时1分钟1秒, 65 gives 1分钟5秒, 3600 gives 1小时0分钟0秒, and 0 gives an empty
     * string.
     */
    private String formatRentLeftTime(Long time) {
        long second = time % 60;
        long minute = time / 60 % 60;
        long hour = time / 60 / 60 % 24;
        long day = time / 60 / 60 / 24;
        String leftTime = "";
        if (day != 0) {
            leftTime += String.format("%d天", day);
        }
        if (!TextUtils.isEmpty(leftTime)) {
            leftTime += String.format("%d小时", hour);
        } else if (hour != 0) {
            leftTime += String.format("%d小时", hour);
        }
        if (!TextUtils.isEmpty(leftTime)) {
            leftTime += String.format("%d分钟", minute);
        } else if (minute != 0) {
            leftTime += String.format("%d分钟", minute);
        }
        if (!TextUtils.isEmpty(leftTime)) {
            leftTime += String.format("%d秒", second);
        } else if (second != 0) {
            leftTime += String.format("%d秒", second);
        }
        return leftTime;
    }

    /**
     * Loads the order named by the current vehicle's orderId and starts the rent countdown from
     * its end time. The request runs only when the vehicle has a serial. The reply is handled on
     * an io thread, and startCountDownRentTime itself moves its text updates to the main thread.
     */
    private void getOrderDetail() {
        if (getActivity() == null) return;
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getActivity());
        if (ueInfo != null && !TextUtils.isEmpty(ueInfo.getUeSn())) {
            addSub(RKServices.getUeService().getOrder(getActivity(), ueInfo.getOrderId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Subscriber<Order>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Order order) {
                            currentOrder = order;
                            if (order != null) {
                                startCountDownRentTime(order.getEndTime());
                            }
                        }
                    }));
        }
    }

    /**
     * Computes the whole seconds left until endTime when called, then ticks once a second starting
     * at once, emitting periodTime minus the tick count. Example: an end time 7200 s ahead shows
     * 2小时0分钟0秒 at tick 0 and 1小时59分钟59秒 at tick 1, and shows the expired text from tick 7200 on.
     * The interval never completes by itself; only the next call here stops it. A parse failure is
     * printed after any earlier ticker has already been stopped.
     */
    private void startCountDownRentTime(String endTime) {
        try {
            if (countDownRentTimeSub != null) {
                countDownRentTimeSub.unsubscribe();
                countDownRentTimeSub = null;
            }
            Date currentDate = Calendar.getInstance().getTime();
            long currentTimeValue = currentDate.getTime();
            Date endData = df.parse(endTime);
            long endTimeValue = endData.getTime();
            // Integer division drops leftover milliseconds; an end time already passed gives a
            // negative start, so the expired text shows from the first tick.
            long periodTime = (endTimeValue - currentTimeValue) / 1000;
            countDownRentTimeSub = Observable
                    .interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<Long, Observable<Long>>() {
                        @Override
                        public Observable<Long> call(Long aLong) {
                            return Observable.just(periodTime - aLong);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (aLong > 0) {
                                rentLeftTimeText.setText(formatRentLeftTime(aLong));
                            } else {
                                rentLeftTimeText.setText("租用时间已到期");
                            }
                        }
                    });
            addSub(countDownRentTimeSub);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs every SEVER_REFRESH_INTERVAL on the server Timer thread. The map step stores usable
     * data in the cache on an io thread. The resulting CarInfo, or null, reaches onNext on the
     * main thread, which updates the fault flag and the status line.
     */
    private void getVehicleStatusFromServer() {
        if (getActivity() == null) return;
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getActivity());
        if (ueInfo != null && !TextUtils.isEmpty(ueInfo.getUeSn())) {
            addSub(RKServices.getUeService()
                    .getCarInfo(getActivity(), ueInfo.getUeSn())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .filter(currentCarStatusResp -> {
                        // Drops the whole reply, cache write included, within 3000 ms of the last
                        // command, so the state set by that command is not overwritten during that
                        // window.
                        long curTime = System.currentTimeMillis();
                        if (curTime - operationTime < 3000) {
                            return false;
                        }
                        return true;
                    })
                    .observeOn(Schedulers.io())
                    .map(currentCarStatusResp -> {
                        // State 0 with a report time saves the data; an empty report time or
                        // missing data deletes the vehicle's cached row, which makes the panel
                        // show not applicable. A non-zero state with data changes nothing and
                        // yields null.
                        if (currentCarStatusResp != null) {
                            if (currentCarStatusResp.getState() == 0 && currentCarStatusResp.getData() != null) {
                                CarInfo currentCarStatus = currentCarStatusResp.getData();
                                if (!TextUtils.isEmpty(currentCarStatus.getLastReportTime())) {
                                    saveOrUpdateCarStatusFromServer(currentCarStatus);
                                    return currentCarStatus;
                                } else {
                                    com.fennonor.car.content.RealmManager.deleteLatestCarStatus(ueInfo.getUeSn());
                                    return null;
                                }
                            } else if (currentCarStatusResp.getData() == null) {
                                com.fennonor.car.content.RealmManager.deleteLatestCarStatus(ueInfo.getUeSn());
                            }
                        }
                        return null;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CarInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        // On failure the cached update time is shown. The network toast appears
                        // only while the loading text is up, and showLoading is lowered so it
                        // appears once.
                        @Override
                        public void onError(Throwable e) {
                            showCacheUpdateTime();
                            if (showLoading) {
                                showLoading = false;
                                ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        }

                        // A null value or an active Bluetooth link falls back to
                        // showCacheUpdateTime, which does nothing while connected, so the line
                        // stays hidden as the connect handler left it. Otherwise the server report
                        // time is shown when no cached time exists or the report is strictly
                        // newer, with a Bluetooth suffix when its trimmed source is "1".
                        @Override
                        public void onNext(CarInfo currentCarStatus) {
                            try {
                                if (currentCarStatus != null) {
                                    // The fault flag is written even when the rest of the reply is
                                    // not shown below.
                                    com.fennonor.car.content.RealmManager.updateFaultFlag(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getUeSn(), currentCarStatus.getFault());
                                }
                                if (currentCarStatus == null || isConnected || realm.isClosed()) {
                                    showCacheUpdateTime();
                                    return;
                                }
                                LatestCarStatus latestCarStatus = realm.where(LatestCarStatus.class).equalTo("ueSn", ueInfo.getUeSn()).findFirst();
                                Date cacheUpdateDate = null;
                                if (latestCarStatus != null && !TextUtils.isEmpty(latestCarStatus.getUpdateTime())) {
                                    cacheUpdateDate = df.parse(latestCarStatus.getUpdateTime());
                                }
                                if (cacheUpdateDate == null || (!TextUtils.isEmpty(currentCarStatus.getLastReportTime())
                                        && df.parse(currentCarStatus.getLastReportTime()).after(cacheUpdateDate))) {
                                    showLoading = false;
                                    Date updateTime = null;
                                    String source = currentCarStatus.getSource();
                                    if (!TextUtils.isEmpty(source) && "1".equals(source.trim())) {
                                        updateTime = df.parse(currentCarStatus.getLastReportTime());
                                        rentLeftTimeText.setText("更新于" + Common.getPublishTimeString(updateTime) + "(蓝牙)");
                                    } else {
                                        updateTime = df.parse(currentCarStatus.getLastReportTime());
                                        rentLeftTimeText.setText("更新于" + Common.getPublishTimeString(updateTime));
                                    }
                                } else {
                                    showCacheUpdateTime();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    })
            );
        }
    }

    /**
     * Shows the cached update time of the current vehicle on the status line, with a Bluetooth
     * suffix when that row came from Bluetooth (source "1" after trimming). Does nothing while
     * Bluetooth is connected, when no time is cached, or once the Realm is closed; a parse failure
     * is only printed.
     */
    private void showCacheUpdateTime() {
        try {
            if (!isConnected) {
                UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getActivity());
                if (ueInfo != null && !TextUtils.isEmpty(ueInfo.getUeSn()) && !realm.isClosed()) {
                    LatestCarStatus latestCarStatus = realm.where(LatestCarStatus.class).equalTo("ueSn", ueInfo.getUeSn()).findFirst();
                    if (latestCarStatus != null && !TextUtils.isEmpty(latestCarStatus.getUpdateTime())) {
                        Date updateTime = null;
                        String source = latestCarStatus.getSource();
                        if ((!TextUtils.isEmpty(source) && "1".equals(source.trim()))) {
                            updateTime = df.parse(latestCarStatus.getUpdateTime());
                            rentLeftTimeText.setText("更新于" + Common.getPublishTimeString(updateTime) + "(蓝牙)");
                        } else {
                            updateTime = df.parse(latestCarStatus.getUpdateTime());
                            rentLeftTimeText.setText("更新于" + Common.getPublishTimeString(updateTime));
                        }
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on an io thread inside the server map step. An existing row is merged through
     * assignNewCarStatus and assignNewLoction and then saved; a missing row is created from the
     * server report's fields. Either way the server lock status is taken only while Bluetooth is
     * disconnected. A ParseException from the assign methods skips the save.
     */
    private void saveOrUpdateCarStatusFromServer(CarInfo currentCarStatus) {
        try {
            if (getContext() != null) {
                UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
                if (ueInfo != null && !TextUtils.isEmpty(ueInfo.getUeSn())) {
                    String ueSn = WisdomFennonorApplication.getCurrentUeInfo(getContext()).getUeSn();
                    LatestCarStatus latestcs = com.fennonor.car.content.RealmManager.queryLatestCarStatus(ueSn);
                    if (latestcs != null) {
                        if (getContext() != null) {
                            assignNewCarStatus(latestcs, currentCarStatus);
                            assignNewLoction(latestcs, currentCarStatus);
                            com.fennonor.car.content.RealmManager.saveOrUpdateCurrentCarStatus(latestcs);
                        }
                    } else {
                        LatestCarStatus latestCarStatus = new LatestCarStatus();
                        latestCarStatus.setVoltage(currentCarStatus.getVoltage());
                        latestCarStatus.setUeSn(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getUeSn());
                        latestCarStatus.setTotalMiles(currentCarStatus.getTotalMilesValue());
                        latestCarStatus.setTodayMiles(currentCarStatus.getTodayMiles());
                        latestCarStatus.setRemainCapacity(currentCarStatus.getRemainCapacityValue());
                        latestCarStatus.setFault(currentCarStatus.getFault());
                        latestCarStatus.setUpdateTime(currentCarStatus.getLastReportTime());
                        latestCarStatus.setSource(currentCarStatus.getSource());
                        // While Bluetooth is connected, the new row gets no lock status from the
                        // server; the next Bluetooth reading supplies it.
                        if (!isConnected) {
                            latestCarStatus.setLockStatus(currentCarStatus.getLockStatus());
                        }
                        latestCarStatus.setSoh(currentCarStatus.getSohValue());
                        latestCarStatus.setLon(currentCarStatus.getLon());
                        latestCarStatus.setLat(currentCarStatus.getLat());
                        latestCarStatus.setGpsSatellite(currentCarStatus.getGpsSatellite());
                        latestCarStatus.setLastLocTime(currentCarStatus.getLastLocationTime());
                        latestCarStatus.setOnlineStatus(currentCarStatus.getOnlineStatus());
                        latestCarStatus.setLocationType(currentCarStatus.getLocationType());
                        latestCarStatus.setHorizontalAccuracy(currentCarStatus.getHorizontalAccuracy());
                        com.fennonor.car.content.RealmManager.saveOrUpdateCurrentCarStatus(latestCarStatus);
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the server values into the cached row only when at least one compared field differs:
     * serial, total or today's mileage, capacity, fault, lock status, report time or online
     * status. soh, source and voltage are not compared, so when everything else matches they are
     * not refreshed either. Returns early without a context, a report, a report time or a current
     * vehicle.
     */
    private void assignNewCarStatus(LatestCarStatus latestCarStatus, CarInfo currentCarStatus) throws ParseException {
        if (getContext() == null || currentCarStatus == null || TextUtils.isEmpty(currentCarStatus.getLastReportTime())) {
            return;
        }
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
        if (ueInfo == null) {
            return;
        }
        //上报时间格式不正确时抛出ParseException
        df.parse(currentCarStatus.getLastReportTime());
        if (latestCarStatus.getUeSn() == null ||
                latestCarStatus.getUpdateTime() == null ||
                !latestCarStatus.getUeSn().equals(ueInfo.getUeSn()) ||
                latestCarStatus.getTotalMiles() != currentCarStatus.getTotalMilesValue() ||
                latestCarStatus.getTodayMiles() != currentCarStatus.getTodayMiles() ||
                latestCarStatus.getRemainCapacity() != currentCarStatus.getRemainCapacityValue() ||
                latestCarStatus.getFault() != currentCarStatus.getFault() ||
                latestCarStatus.getLockStatus() != currentCarStatus.getLockStatus() ||
                !latestCarStatus.getUpdateTime().equals(currentCarStatus.getLastReportTime()) ||
                latestCarStatus.getOnlineStatus() != currentCarStatus.getOnlineStatus()
                ) {
            latestCarStatus.setUeSn(ueInfo.getUeSn());
            latestCarStatus.setTotalMiles(currentCarStatus.getTotalMilesValue());
            latestCarStatus.setTodayMiles(currentCarStatus.getTodayMiles());
            latestCarStatus.setRemainCapacity(currentCarStatus.getRemainCapacityValue());
            latestCarStatus.setSoh(currentCarStatus.getSohValue());
            latestCarStatus.setFault(currentCarStatus.getFault());
            latestCarStatus.setSource(currentCarStatus.getSource());
            if (!isConnected) {
                latestCarStatus.setLockStatus(currentCarStatus.getLockStatus());
            }
            latestCarStatus.setUpdateTime(currentCarStatus.getLastReportTime());
            latestCarStatus.setOnlineStatus(currentCarStatus.getOnlineStatus());
            // A zero server voltage never replaces the cached voltage.
            if (currentCarStatus.getVoltage() != 0) {
                latestCarStatus.setVoltage(currentCarStatus.getVoltage());
            }
        }
    }

    /**
     * Copies the server location into the cached row unless the cached location time is strictly
     * later. Example: cached 10:05 and server 10:00 keeps the cache, while equal times or a later
     * server time replace coordinates, satellites, type, accuracy and time. The row's source is
     * overwritten with the server's as well. An unparsable time throws to the caller.
     */
    private void assignNewLoction(LatestCarStatus latestCarStatus, CarInfo currentCarStatus) throws ParseException {
        if (getContext() == null || currentCarStatus == null || TextUtils.isEmpty(currentCarStatus.getLastLocationTime())) return;
        Date carLastLocationDate = df.parse(currentCarStatus.getLastLocationTime());
        if (!TextUtils.isEmpty(latestCarStatus.getLastLocTime())) {
            Date lastLocTimeDate = df.parse(latestCarStatus.getLastLocTime());
            if (lastLocTimeDate.after(carLastLocationDate)) {
                return;
            }
        }
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
        if (ueInfo == null) {
            return;
        }
        latestCarStatus.setUeSn(ueInfo.getUeSn());
        latestCarStatus.setLat(currentCarStatus.getLat());
        latestCarStatus.setLon(currentCarStatus.getLon());
        latestCarStatus.setGpsSatellite(currentCarStatus.getGpsSatellite());
        latestCarStatus.setLocationType(currentCarStatus.getLocationType());
        latestCarStatus.setHorizontalAccuracy(currentCarStatus.getHorizontalAccuracy());
        latestCarStatus.setLastLocTime(currentCarStatus.getLastLocationTime());
        latestCarStatus.setSource(currentCarStatus.getSource());
    }

    /**
     * Runs on each Bluetooth connect. It sends the phone's local hour (0 to 23), minute and second
     * to the vehicle, each of which fits a byte. No date is sent, no scheduler is set on this
     * chain, and the reply is ignored.
     */
    private void syncTime() {
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
        if (ueInfo != null) {
            Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk4103ApiService();
            SyncTime syncTime = new SyncTime();
            Calendar cal = Calendar.getInstance();
            syncTime.setHour((byte) cal.get(Calendar.HOUR_OF_DAY));
            syncTime.setMinute((byte) cal.get(Calendar.MINUTE));
            syncTime.setSecond((byte) cal.get(Calendar.SECOND));
            rk4103ApiService.syncTime(ueInfo.getMac2(), syncTime)
                    .subscribe(new Subscriber<ConfigResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(ConfigResult configResult) {

                        }
                    });
        }
    }

    /**
     * Runs every BLE_REFRESH_INTERVAL on the Timer thread. A reading that survives the filter is
     * cached and uploaded through saveOrUpdateCarStatusFromBLE. Then, on the main thread, the
     * fault flag is set: 0 directly, or otherwise by reading the full fault record over Bluetooth
     * and reducing it with BusinessCommon.afterFilterSignalException.
     */
    private void getVehicleStatus() {
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
        if (ueInfo != null) {
            Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk4103ApiService();
            Observable<VehicleStatus> mObservable = rk4103ApiService
                    .getVehicleStatus(ueInfo.getMac2());
            addSub(mObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .filter(vehicleStatus -> {
                        // A reading is dropped within 3000 ms of operationTime or when its voltage
                        // is 0.
                        long curTime = System.currentTimeMillis();
                        if (curTime - operationTime < 3000) {
                            return false;
                        } else if (vehicleStatus.getVoltage() == 0) {
                            return false;
                        }
                        return true;
                    })
                    .observeOn(Schedulers.io())
                    .map(vehicleStatus -> {
                        if (vehicleStatus != null) {
                            saveOrUpdateCarStatusFromBLE(vehicleStatus);
                            int fault = vehicleStatus.getFaultIndication();
                            if (fault == 0) {
                                com.fennonor.car.content.RealmManager.updateFault(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getUeSn(), "00000000000000000000");
                            }
                        }
                        return vehicleStatus;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<VehicleStatus>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(VehicleStatus vehicleStatus) {
                            if (vehicleStatus != null) {
                                int fault = vehicleStatus.getFaultIndication();
                                if (fault == 0) {
                                    com.fennonor.car.content.RealmManager.updateFaultFlag(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getUeSn(), fault);
                                } else {
                                    rk4103ApiService.getFault(WisdomFennonorApplication.getCurrentUeInfo(getActivity()).getMac2())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(Schedulers.io())
                                            .map(rk4103Fault -> {
                                                // The stored fault string omits the first two hex
                                                // characters, the same trim that
                                                // reportCurrentCarStatus applies before upload.
                                                if (rk4103Fault != null && !TextUtils.isEmpty(rk4103Fault.toHexString())) {
                                                    com.fennonor.car.content.RealmManager.updateFault(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getUeSn(),
                                                            rk4103Fault.toHexString().substring(2, rk4103Fault.toHexString().length()));
                                                }
                                                return rk4103Fault;
                                            })
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<RK4103Fault>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onNext(RK4103Fault rk4103Fault) {
                                                    if (rk4103Fault != null) {
                                                        int fault = BusinessCommon.afterFilterSignalException(rk4103Fault);
                                                        com.fennonor.car.content.RealmManager.updateFaultFlag(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getUeSn(), fault);
                                                    }
                                                }
                                            });
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Writes a Bluetooth reading into the cache on an AsyncTask thread and then uploads it. For an
     * existing row the write is skipped when total mileage, charge percentage, remaining mileage
     * (kept as soh) and car status all match, connectReport is down and at least 5000 ms have
     * passed since operationTime. Otherwise connectReport is lowered and the row is rewritten.
     */
    private void saveOrUpdateCarStatusFromBLE(VehicleStatus vehicleStatus) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
                if (ueInfo != null) {
                    LatestCarStatus latestCarStatus = com.fennonor.car.content.RealmManager.queryLatestCarStatus(ueInfo.getUeSn());
                    if (latestCarStatus == null) {
                        latestCarStatus = new LatestCarStatus();
                    } else {
                        if (vehicleStatus.getTotalMileage() == latestCarStatus.getTotalMiles() &&
                                vehicleStatus.getPercentageOfCharge() == latestCarStatus.getRemainCapacity() &&
                                vehicleStatus.getRemainingMileage() == latestCarStatus.getSoh() &&
                                vehicleStatus.getCarStatus() == latestCarStatus.getLockStatus() &&
                                !connectReport && (System.currentTimeMillis() - operationTime) >= 5000) {
                            return null;
                        } else {
                            connectReport = false;
                        }
                    }
                    // The reading is stamped with the phone's current time and source "1", which
                    // the display code shows with the Bluetooth suffix.
                    String curDate = df.format(new Date());
                    latestCarStatus.setUeSn(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getUeSn());
                    // The raw voltage is divided by 100: 4800 becomes 48.0, which
                    // showLatestCarStatus prints as 48.00 V.
                    latestCarStatus.setVoltage(vehicleStatus.getVoltage() / 100.0F);
                    // Total mileage is copied only when getHorn() is 0; reportCurrentCarStatus
                    // applies the same condition to the uploaded mileage field.
                    if (vehicleStatus.getHorn() == 0) {
                        latestCarStatus.setTotalMiles(vehicleStatus.getTotalMileage());
                    }
                    latestCarStatus.setRemainCapacity(vehicleStatus.getPercentageOfCharge());
                    latestCarStatus.setSoh(vehicleStatus.getRemainingMileage());
                    latestCarStatus.setLockStatus(vehicleStatus.getCarStatus());
                    latestCarStatus.setUpdateTime(curDate);
                    latestCarStatus.setSource("1");
                    com.fennonor.car.content.RealmManager.saveOrUpdateCurrentCarStatus(latestCarStatus);
                    // The upload starts from this background thread for each reading that is
                    // written to the cache.
                    reportCurrentCarStatus(vehicleStatus);
                }
                return null;
            }
        }.execute();

    }

    /**
     * Stores the lock state produced by a successful power command directly in the cache, with the
     * current time. operationTime is stamped first, so the pollers ignore readings for the next
     * 3000 ms. The Realm listener then redraws the panel. Only lock status and update time change,
     * and a fresh row is used when none is cached.
     */
    private void saveOrUpdateLockStatusByOperation(int lockStatus) {
        operationTime = System.currentTimeMillis();
        LatestCarStatus latestCarStatus = com.fennonor.car.content.RealmManager.queryLatestCarStatus(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getUeSn());
        if (latestCarStatus == null) {
            latestCarStatus = new LatestCarStatus();
        }
        latestCarStatus.setLockStatus(lockStatus);
        String curDate = df.format(new Date());
        latestCarStatus.setUpdateTime(curDate);
        com.fennonor.car.content.RealmManager.saveOrUpdateCurrentCarStatus(latestCarStatus);
    }

    /**
     * Asks the server for the data unit's expiry date. The recharge banner is shown when the date
     * is within 30 days and the application flag isFromBackgroundForSimRecharge is still set. It
     * is hidden when the date is further out, past, missing or unparsable, or when there is no
     * data unit. A non-zero state or an error leaves the banner as it is.
     */
    private void checkIfNeedSimRecharge() {
        String ueSn = WisdomFennonorApplication.getCurrentUeInfo(getContext()).getUeSn();
        addSub(RKServices.getUeService().getDataUnitInfo(getActivity(), ueSn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataUnitInfoResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DataUnitInfoResp dataUnitInfoResp) {
                        if (dataUnitInfoResp != null && dataUnitInfoResp.getState() == 0) {
                            DataUnitInfo dataUnitInfo = dataUnitInfoResp.getData();
                            if (dataUnitInfo != null) {
                                String expireDate = dataUnitInfo.getExpireDate();
                                if (ifNeedSimRecharge(expireDate)) {
                                    if (WisdomFennonorApplication.isFromBackgroundForSimRecharge) {
                                        noteSimRechargeLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    noteSimRechargeLayout.setVisibility(View.GONE);
                                }
                            } else {
                                noteSimRechargeLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }));
    }

    /**
     * True when the yyyy-MM-dd expiry, read as local midnight of that day, is still ahead of now
     * and at most 30 whole days away (integer division by 86,400,000 ms). Example: 30 days and 5
     * hours ahead gives 30, so true, and 31 days ahead gives false. An expiry of today is already
     * past, because midnight has gone by, so it gives false, as does empty or unparsable input.
     */
    public boolean ifNeedSimRecharge(String expireDateString) {
        try {
            if (!TextUtils.isEmpty(expireDateString)) {
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date expireDate = dateFormat.parse(expireDateString);
                Date currentDate = new Date();
                long intervalTime = expireDate.getTime() - currentDate.getTime();
                if (intervalTime > 0 && (intervalTime / (24 * 60 * 60 * 1000)) <= 30) {
                    return true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uploads one Bluetooth reading to the server. It first fetches the data unit, then reads the
     * fault record over Bluetooth, cuts fields from the reading's hex string, and posts the JSON
     * with upload reason 2. A null data-unit response ends the chain without an upload, and errors
     * are ignored.
     */
    private void reportCurrentCarStatus(VehicleStatus vehicleStatus) {
        String ueSn = WisdomFennonorApplication.getCurrentUeInfo(getContext()).getUeSn();
        CarStatusUploadData carStatusUploadData = new CarStatusUploadData();
        addSub(RKServices.getUeService().getDataUnitInfo(getActivity(), ueSn)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<DataUnitInfoResp, Observable<RK4103Fault>>() {
                    @Override
                    public Observable<RK4103Fault> call(DataUnitInfoResp gpsDetailResp) {
                        // When the data unit is missing, has no online status, or reports "1", the
                        // user's position from MainActivity is sent in place of the vehicle's own,
                        // with LonLagModel 0.
                        if (gpsDetailResp != null) {
                            DataUnitInfo gpsDetail = gpsDetailResp.getData();
                            //1 represent offline
                            if (gpsDetail == null || TextUtils.isEmpty(gpsDetail.getOnlineStatus()) || "1".equals(gpsDetail.getOnlineStatus())) {
                                //Use the phone location instead
                                if (getActivity() != null) {
                                    MainActivity mainActivity = (MainActivity) getActivity();
                                    Gps userGps = mainActivity.getUserGps();
                                    if (userGps != null) {
                                        double lon = userGps.getWgLon();
                                        double lat = userGps.getWgLat();
                                        // Both coordinates must exceed 1, so zero coordinates,
                                        // along with any longitude or latitude of 1 or less,
                                        // attach no position.
                                        if (lon > 1 && lat > 1) {
                                            int horizontalAccuracy = (int) userGps.getRadius();
                                            carStatusUploadData.setLonLagModel(0);
                                            carStatusUploadData.setLon(lon);
                                            carStatusUploadData.setLat(lat);
                                            carStatusUploadData.setHorizontalAccuracy(String.valueOf(horizontalAccuracy));
                                        }
                                    }
                                }
                            }
                            // Serial and upload reason are set whenever a response arrived; the
                            // IMEI only when the data unit exists.
                            carStatusUploadData.setCcSn(ueSn);
                            if (gpsDetail != null) {
                                carStatusUploadData.setImei(gpsDetail.getIMEI());
                            }
                            carStatusUploadData.setUploadReason(2);
                            Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk4103ApiService();
                            return rk4103ApiService.getFault(WisdomFennonorApplication.getCurrentUeInfo(getActivity()).getMac2());
                        } else {
                            return Observable.empty();
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<RK4103Fault, Observable<BaseResp>>() {
                    @Override
                    public Observable<BaseResp> call(RK4103Fault rk4103Fault) {
                        // Slices by hex character index, two characters per byte: 0-4 voltage, 4-8
                        // current, 12-16 ve, 16-24 travel miles (only when getHorn() is 0), 28-30
                        // remaining capacity and 30-32 soh. Each field is taken only when the
                        // string is long enough, so a 20-character string yields only voltage,
                        // current and ve.
                        String hexStr = vehicleStatus.toHexString();
                        String faultHexStr = rk4103Fault.toHexString();

                        if (!TextUtils.isEmpty(hexStr)) {

                            if (hexStr.length() >= 4) {
                                carStatusUploadData.setVoltage(hexStr.substring(0, 4));
                            }
                            if (hexStr.length() >= 8) {
                                carStatusUploadData.setCurrent(hexStr.substring(4, 8));
                            }
                            if (hexStr.length() >= 16) {
                                carStatusUploadData.setVe(hexStr.substring(12, 16));
                            }
                            if (hexStr.length() >= 24) {
                                if (vehicleStatus.getHorn() == 0) {
                                    carStatusUploadData.setTravelMiles(hexStr.substring(16, 24));
                                }
                            }
                            if (hexStr.length() >= 30) {
                                carStatusUploadData.setRemainCapacity(hexStr.substring(28, 30));
                            }
                            if (hexStr.length() >= 32) {
                                carStatusUploadData.setSoh(hexStr.substring(30, 32));
                            }
                            // Car status is sent as two decimal digits, for example 3 becomes
                            // "03".
                            carStatusUploadData.setCarStatus(String.format("%02d", vehicleStatus.getCarStatus()));

                        }
                        // The fault string is sent without its first two hex characters, and only
                        // when it has at least 22 characters.
                        if (!TextUtils.isEmpty(faultHexStr) && faultHexStr.length() >= 22) {
                            carStatusUploadData.setCarFault(faultHexStr.substring(2, faultHexStr.length()));
                        }
                        carStatusUploadData.setUploadTime(df.format(new Date()));
                        return RKServices.getUploadService().dataUpload(getActivity(), new Gson().toJson(carStatusUploadData));
                    }
                })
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

                    }
                }));
    }

    /**
     * Puts the GPS, GSM and fault icons back to their plain drawings for the no-data state.
     */
    private void showDefaultStatus() {
        gpsStatusImage.setImageResource(R.drawable.status_gps);
        gsmStatusImage.setImageResource(R.drawable.status_gsm);
        faultImage.setImageResource(R.drawable.status_fault);
    }

    /**
     * True only when the report time parses and Common.isCurrentDay accepts it; a null status, an
     * empty time or a parse error give false.
     */
    private boolean isCurrentDayStatus(CurrentCarStatus currentCarStatus) {
        if (currentCarStatus != null && !TextUtils.isEmpty(currentCarStatus.getLastReportTime())) {
            try {
                return Common.isCurrentDay(df.parse(currentCarStatus.getLastReportTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Redraws the whole panel from one cached row, on the main thread. A null row shows not
     * applicable for each number and the unknown lock icon. Otherwise it sets isOnLine and picks
     * the lock, network, GPS and fault icons, greyed when neither Bluetooth nor network is
     * available. It animates the numbers from their displayed values, updates the mode label and,
     * for vehicles not rented, the update time, then aligns the lock and power toggles with the
     * lock state.
     */
    private void showLatestCarStatus(LatestCarStatus latestCarStatus) {
        if (latestCarStatus == null) {
            isNoCarStatusData = true;
            leftBatteryText.setVisibility(View.VISIBLE);
            batteryLabel.setVisibility(View.VISIBLE);
            batteryProgressBar.setVisibility(View.GONE);
            batteryProgressBarParent.setVisibility(View.GONE);
            batteryLayout.setVisibility(View.GONE);
            totalMilesText.setText(getString(R.string.not_applicable));
            leftBatteryText.setText(getString(R.string.not_applicable));
            currentDayMilesText.setText(getString(R.string.not_applicable));
            lockImage.setImageResource(R.drawable.status_unknown);
            showDefaultStatus();
        } else {
            isNoCarStatusData = false;
            // isOnLine is static and is set from whichever row was drawn last, so later checks
            // read the state of the most recently drawn vehicle.
            int onlineStatus = latestCarStatus.getOnlineStatus();
            if (onlineStatus == 0) {
                isOnLine = true;
            } else {
                isOnLine = false;
            }
            // Lock states 0 to 3 each map to an icon, greyed when no link is available; any other
            // value shows the unknown icon whatever the links are.
            int carStatus = latestCarStatus.getLockStatus();
            if (carStatus == 0) {
                //Disable lock icon in off-line status
                if (!isConnected && !isOnLine) {
                    lockImage.setImageResource(R.drawable.ic_status_lock_disable);
                } else {
                    lockImage.setImageResource(R.drawable.status_lock_selected);
                }
            } else if (carStatus == 1) {
                if (!isConnected && !isOnLine) {
                    lockImage.setImageResource(R.drawable.ic_status_unlock_disable);
                } else {
                    lockImage.setImageResource(R.drawable.status_unlock_selected);
                }
            } else if (carStatus == 2) {
                if (!isConnected && !isOnLine) {
                    lockImage.setImageResource(R.drawable.ic_status_p_disable);
                } else {
                    lockImage.setImageResource(R.drawable.status_p_selected);
                }
            } else if (carStatus == 3) {
                if (!isConnected && !isOnLine) {
                    lockImage.setImageResource(R.drawable.ic_status_d_disable);
                } else {
                    lockImage.setImageResource(R.drawable.status_d_selected);
                }
            } else {
                lockImage.setImageResource(R.drawable.status_unknown);
            }
            // The network icon follows isOnLine. The GPS icon lights only when online, with a lock
            // state other than 0 and at least 3 satellites.
            if (!isOnLine) {
                gsmStatusImage.setImageResource(R.drawable.status_gsm);
                gpsStatusImage.setImageResource(R.drawable.status_gps);
            } else {
                gsmStatusImage.setImageResource(R.drawable.status_gsm_selected);
                if (latestCarStatus.getLockStatus() == 0) {
                    gpsStatusImage.setImageResource(R.drawable.status_gps);
                } else if (latestCarStatus.getGpsSatellite() >= 3) {
                    gpsStatusImage.setImageResource(R.drawable.status_gps_selected);
                } else {
                    gpsStatusImage.setImageResource(R.drawable.status_gps);
                }
            }
            // Fault 0 shows the plain icon even offline; a non-zero fault is greyed when no link
            // is available.
            int faultValue = latestCarStatus.getFault();
            if (faultValue == 0) {
                faultImage.setImageResource(R.drawable.status_fault);
            } else {
                if (!isConnected && !isOnLine) {
                    faultImage.setImageResource(R.drawable.ic_status_error_disable);
                } else {
                    faultImage.setImageResource(R.drawable.status_fault_selected);
                }
            }
            int perCharge = latestCarStatus.getRemainCapacity();
            int soh = latestCarStatus.getSoh();
            float voltageValue = latestCarStatus.getVoltage();
            int totalMileage = latestCarStatus.getTotalMiles();

            // A running animation from the previous draw is cancelled, so it cannot keep writing
            // old values after this draw starts.
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }

            // Counting starts from the number currently shown. Example: the view shows 1200 and
            // the cache holds 1250, so it counts 1200 to 1250; from the not-applicable text it
            // counts from 0. The view text must be a plain integer for parseInt.
            int totalMilesValue = 0;
            if (!TextUtils.isEmpty(totalMilesText.getText()) &&
                    !totalMilesText.getText().toString().equals(getString(R.string.not_applicable))) {
                totalMilesValue = Integer.parseInt(totalMilesText.getText().toString());
            }
            ValueAnimator totalMilesAnim = ValueAnimator.ofInt(totalMilesValue, totalMileage);
            totalMilesAnim.addUpdateListener(animation -> {
                int currentValue = (int) animation.getAnimatedValue();
                totalMilesText.setText(String.valueOf(currentValue));
            });

            ValueAnimator leftBatteryAnim;
            // When BusinessCommon.isLeadAcidBattery accepts the pair, the part of perCharge above
            // 100 and the part of soh above 100 are read as a count and a total, and the bar shows
            // their percentage, capped at 100. Example: 103 and 105 give 3 * 100 / 5 = 60, the
            // normal colour; 101 and 107 give 16, red; a perCharge of 100 or less gives 0. Bands
            // are up to 16 red, 17 to 50 yellow, and above that normal.
            if (BusinessCommon.isLeadAcidBattery(perCharge, soh)) {
                batteryProgressBar.setVisibility(View.VISIBLE);
                batteryProgressBarParent.setVisibility(View.VISIBLE);
                batteryLayout.setVisibility(View.VISIBLE);
                leftBatteryText.setVisibility(View.GONE);
                batteryLabel.setVisibility(View.GONE);
                int batteryCount = 0;
                if (perCharge > 100) {
                    batteryCount = perCharge - 100;
                }
                int batteryTotal = soh - 100;
                int batteryProgress = batteryCount * 100 / batteryTotal;
                batteryProgress = batteryProgress > 100 ? 100 : batteryProgress;

                if (batteryProgress <= 16) {
                    batteryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.battery_red_progress));
                } else if (batteryProgress > 16 && batteryProgress <= 50) {
                    batteryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.battery_yellow_progress));
                } else {
                    batteryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.battery_progress));
                }

                leftBatteryAnim = ValueAnimator.ofInt(batteryProgressBar.getProgress(), batteryProgress);
                leftBatteryAnim.addUpdateListener(animation -> {
                    int currentValue = (int) animation.getAnimatedValue();
                    batteryProgressBar.setProgress(currentValue);
                });
                // Voltage is shown with two decimals only when it is non-zero and below 120;
                // otherwise the label is cleared.
                if (voltageValue != 0 && voltageValue < 120) {
                    voltage.setText(String.format("%.2f V", voltageValue));
                } else {
                    voltage.setText("");
                }
            } else {
                batteryProgressBar.setVisibility(View.GONE);
                batteryProgressBarParent.setVisibility(View.GONE);
                batteryLayout.setVisibility(View.GONE);
                leftBatteryText.setVisibility(View.VISIBLE);
                batteryLabel.setVisibility(View.VISIBLE);
                // Percentage path: a value outside 0 to 100 shows not applicable, and its animator
                // runs without a listener, so the text keeps that value.
                int leftBatteryValue = 0;
                if (!TextUtils.isEmpty(leftBatteryText.getText()) &&
                        !leftBatteryText.getText().toString().equals(getString(R.string.not_applicable))) {
                    leftBatteryValue = Integer.parseInt(leftBatteryText.getText().toString());
                }
                leftBatteryAnim = ValueAnimator.ofInt(leftBatteryValue, perCharge);
                if (perCharge >= 0 && perCharge <= 100) {
                    leftBatteryAnim.addUpdateListener(animation -> {
                        int currentValue = (int) animation.getAnimatedValue();
                        leftBatteryText.setText(String.valueOf(currentValue));
                    });
                } else {
                    leftBatteryText.setText(getString(R.string.not_applicable));
                }
            }

            // Both animations start together, and the set is kept so the next draw can cancel it.
            animatorSet = new AnimatorSet();
            animatorSet.play(totalMilesAnim).with(leftBatteryAnim);
            animatorSet.start();
            double todayMiles = latestCarStatus.getTodayMiles();
            int totalMiles = latestCarStatus.getTotalMiles();
            // A today's mileage greater than the total is shown as 0; otherwise it is rounded by
            // Common.formatOnePoint and animated.
            if (todayMiles > totalMiles) {
                currentDayMilesText.setText("0");
            } else {
                setOneDayMilesValue(Common.formatOnePoint(todayMiles));
            }

            // Bluetooth mode takes priority; without Bluetooth the label reads network mode when
            // online and offline otherwise. The network command methods compare this text to
            // decide whether to send.
            if (!isOnLine) {
                if (isConnected) {
                    connectModel.setText("蓝牙操控模式");
                } else {
                    connectModel.setText("车辆已离线");
                }
            } else {
                if (isConnected) {
                    connectModel.setText("蓝牙操控模式");
                } else {
                    connectModel.setText("网络操控模式");
                }
            }

            // The update time is written here only for a vehicle whose cached rentalFlag is "0"
            // and while the loading text is not up; other cases leave the line to the server poll
            // or the rent countdown.
            if (!TextUtils.isEmpty(latestCarStatus.getRentalFlag()) && "0".equals(latestCarStatus.getRentalFlag())
                    && latestCarStatus.getUpdateTime() != null && !showLoading) {
                try {
                    String source = latestCarStatus.getSource();
                    if (!TextUtils.isEmpty(source) && "1".equals(source.trim())) {
                        Date updateTime = df.parse(latestCarStatus.getUpdateTime());
                        rentLeftTimeText.setText("更新于" + Common.getPublishTimeString(updateTime) + "(蓝牙)");
                    } else {
                        Date updateTime = df.parse(latestCarStatus.getUpdateTime());
                        rentLeftTimeText.setText("更新于" + Common.getPublishTimeString(updateTime));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            //刷新设防
            if (carStatus == 0) {
                // Lock state 0 turns the lock toggle off and every other state turns it on, the
                // same mapping lock() uses on success.
                lockBtn.statusOff();
            } else {
                lockBtn.statusOn();
            }
            //刷新断电设防按钮的显示状态
            if (carStatus == 2 || carStatus == 3) {
                // States 2 and 3 turn both power toggles on. Because powerOn stores 2 and powerOff
                // stores 1, the redraw after a command keeps the toggles where the command left
                // them.
                powerBtn.statusOn();
                powerQuickBtn.statusOn();
            } else {
                powerBtn.statusOff();
                powerQuickBtn.statusOff();
            }
        }
    }

    /**
     * Animates today's mileage as whole numbers from the value shown to the new value, both
     * truncated to int. Example: the view shows 12 and the new value is 15.8, so it counts 12 to
     * 15 and never shows the fraction. An empty or not-applicable view starts from 0.
     */
    private void setOneDayMilesValue(float oneDayMilesValueKM) {
        if (oneDayMilesAnim != null) {
            oneDayMilesAnim.cancel();
            oneDayMilesAnim = null;
        }
        String currentDayMilesStr = currentDayMilesText.getText().toString();
        oneDayMilesAnim = ValueAnimator.ofInt(TextUtils.isEmpty(currentDayMilesStr) || currentDayMilesStr.equals(getString(R.string.not_applicable))
                ? 0 : (int) Float.parseFloat(currentDayMilesStr), (int) oneDayMilesValueKM);
        oneDayMilesAnim.addUpdateListener(animation -> currentDayMilesText.setText(String.valueOf(animation.getAnimatedValue())));
        oneDayMilesAnim.start();
    }

    /**
     * Starts Bluetooth polling, running first at once and then every BLE_REFRESH_INTERVAL on the
     * Timer's own thread. The earlier timer is cancelled first, so repeated calls leave a single
     * timer.
     */
    private void queryVehicleStatusCycle() {
        stopQueryVehicleStatus();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs are skipped while the fragment has no activity, for example between
                // onDetach and the timer being cancelled.
                if (getActivity() == null) return;
                getVehicleStatus();
            }
        }, 0, BLE_REFRESH_INTERVAL);
    }

    /**
     * Only cancels; the field keeps the dead Timer until the next start replaces it.
     */
    private void stopQueryVehicleStatus() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Server polling counterpart, running first at once and then every SEVER_REFRESH_INTERVAL.
     * getVehicleStatusFromServer checks for an activity itself.
     */
    private void queryVehicleStatusCycleFromServer() {
        stopQueryVehicleStatusFromServer();
        sTimer = new Timer();
        sTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getVehicleStatusFromServer();
            }
        }, 0, SEVER_REFRESH_INTERVAL);
    }

    private void stopQueryVehicleStatusFromServer() {
        if (sTimer != null) {
            sTimer.cancel();
        }
    }

    /**
     * Loads the current vehicle's cached name and picture on an AsyncTask thread. When no vehicle
     * object is available, the serial saved in UePreferenceUtils is used instead, and with no
     * cache entry a blank one holding only the serial is made. Without an activity or a serial,
     * null is returned and both defaults appear.
     */
    private void initUeImageAndName() {

        new AsyncTask<Void, Void, UeCacheInfo>() {
            @Override
            protected UeCacheInfo doInBackground(Void... voids) {
                UeCacheInfo ueCacheInfo = null;
                if (getActivity() == null) {
                    return ueCacheInfo;
                }
                UeInfo currentUeInfo = WisdomFennonorApplication.getCurrentUeInfo(getActivity());
                String ueSn;
                if (currentUeInfo != null) {
                    ueSn = currentUeInfo.getUeSn();
                } else {
                    ueSn = UePreferenceUtils.getSelectedUeSn(getActivity());
                }
                if (!TextUtils.isEmpty(ueSn)) {
                    ueCacheInfo = com.fennonor.car.content.RealmManager.queryUeCacheInfo(ueSn);
                    if (ueCacheInfo == null) {
                        ueCacheInfo = new UeCacheInfo();
                        ueCacheInfo.setUeSn(ueSn);
                    }
                }
                return ueCacheInfo;
            }

            @Override
            protected void onPostExecute(UeCacheInfo ueCacheInfo) {
                super.onPostExecute(ueCacheInfo);

                // Title order: nickname, else serial, else the default string. The picture is the
                // stored URI, else the default drawable.
                if (ueCacheInfo != null && !TextUtils.isEmpty(ueCacheInfo.getNickName())) {
                    setToolbarTitle(ueCacheInfo.getNickName());
                } else if (ueCacheInfo != null && !TextUtils.isEmpty(ueCacheInfo.getUeSn())) {
                    setToolbarTitle(ueCacheInfo.getUeSn());
                } else {
                    setToolbarTitle(getString(R.string.jz));
                }

                if (ueCacheInfo != null && !TextUtils.isEmpty(ueCacheInfo.getPicUriString())) {
                    ueImageView.setImageURI(Uri.parse(ueCacheInfo.getPicUriString()));
                } else {
                    ueImageView.setImageResource(R.drawable.chekuang);
                }
            }
        }.execute();
    }

    /**
     * Shows a non-cancelable spinner that closes itself. The interval emits 0, 1, 2 and so on,
     * mapped to 20, 19, 18 and so on, and take(20) stops after the value 1. That twentieth value,
     * about 19 seconds after the start, closes the dialog. Any earlier dialog and countdown are
     * removed first.
     */
    protected void showRestartUeProgressDialog(Context context, String note) {
        cancelRestartUeProgressDialog();
        restartUeProgressDialog = new MaterialDialog.Builder(context)
                .content(note)
                .cancelable(false)
                .progress(true, 0)
                .show();

        countDownSubscription = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(increaseTime -> 20 - increaseTime.intValue())
                .take(20)
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (integer == 1) {
                            cancelRestartUeProgressDialog();
                        }
                    }
                });
    }

    /**
     * Each part is checked for null first, so repeated calls do nothing after the first. It is
     * also called from the countdown's own onNext, where unsubscribing stops any further ticks.
     */
    protected void cancelRestartUeProgressDialog() {
        if (restartUeProgressDialog != null) {
            restartUeProgressDialog.cancel();
            restartUeProgressDialog = null;
        }
        if (countDownSubscription != null && !countDownSubscription.isUnsubscribed()) {
            countDownSubscription.unsubscribe();
            countDownSubscription = null;
        }
    }

    /**
     * Bound views of the change-vehicle form: the serial field, which onActivityResult fills after
     * a scan, its scan button, and the safe-code field.
     */
    static class ChangeEbikeViewHolder {
        @BindView(R.id.ebikeUeSn)
        MaterialEditText ebikeUeSn;
        @BindView(R.id.scanUeSn)
        ImageView scanUeSn;
        @BindView(R.id.ebikeSafeCode)
        MaterialEditText ebikeSafeCode;

        ChangeEbikeViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Press-counter state for clickStyle: time of the last counted press in ms (0 before the first
     * press ever), and the number of quick presses that followed it.
     */
    private long time;
    private long clickCounts;

    /**
     * Acts on three presses, each less than 500 ms after the previous counted one. Trace: the
     * first press ever sets time and asks for 2 more; a press within 500 ms makes the count 1 and
     * asks for 1 more; the next one within 500 ms makes it 2, resets the count and acts. A gap of
     * 500 ms or more restarts the count at 0 with the same 2-more toast.
     */
    private void clickStyle(boolean isStatusOn) {
        if (time == 0) {
            time = System.currentTimeMillis();
            clickCounts = 0;
            ToastUtil.showInfoToast(getActivity(), "再按2次就可以重启中控了", ToastUtil.Position.TOP);
        } else {
            if (System.currentTimeMillis() - time < 500) {
                clickCounts++;
                if (clickCounts == 1) {
                    time = System.currentTimeMillis();
                    ToastUtil.showInfoToast(getActivity(), "再按1次就可以重启中控了", ToastUtil.Position.TOP);
                } else if (clickCounts == 2) {
                    time = System.currentTimeMillis();
                    clickCounts = 0;
                    // Pending count toasts are removed before the restart or refusal dialog
                    // appears.
                    SuperToast.cancelAllSuperToasts();
                    if (isStatusOn) {
                        // With isStatusOn true, a restart needs confirmation and is refused when
                        // Bluetooth is down and the label reads offline. With false, only the
                        // offline refusal or a hint to long-press for 3 seconds is shown.
                        if (!isConnected && connectModel.getText().toString().equals("车辆已离线")) {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage("车辆已离线，无法进行网络重启")
                                    .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                                    .show();
                        } else {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.please_note))
                                    .setMessage("是否确认重启中央控制器？")
                                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                                        dialog.dismiss();
                                        // Over Bluetooth the spinner is shown here before
                                        // restartUe; the server path shows its own inside
                                        // restartUeByServiceApi.
                                        if (isConnected) {
                                            showRestartUeProgressDialog(getActivity(), "重启中");
                                            restartUe();
                                        } else {
                                            restartUeByServiceApi();
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .show();
                        }
                    } else {
                        if (!isConnected && connectModel.getText().toString().equals("车辆已离线")) {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.operate_fail))
                                    .setMessage("车辆已离线，无法进行网络重启")
                                    .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                                    .show();
                        } else {
                            new AlertDialogWrapper.Builder(getActivity())
                                    .setTitle(getString(R.string.please_note))
                                    .setMessage("长按3秒后可重启中央控制器")
                                    .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                                    .show();
                        }
                    }
                }
            } else {
                time = System.currentTimeMillis();
                clickCounts = 0;
                ToastUtil.showInfoToast(getActivity(), "再按2次就可以重启中控了", ToastUtil.Position.TOP);
            }
        }
    }
}
