/*
 * Application class that starts the SDKs at launch and holds app-wide state, which screens reach
 * through static getters that take any Context. initBleSdk creates the BLE client and registers
 * obtainAuthCode as its auth-code source. That method serves a code cached in Realm for the
 * device's MAC address, or fetches one from the server and caches it. Each auth result from the
 * client then updates the cached entry's fail count on a background thread, deleting the entry
 * after repeated failures so the next request fetches a fresh code. Going to the background
 * cancels all BLE tasks, disconnects and resets the two static foreground flags.
 */
package com.fennonor.car;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.Utils;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalbetia.login.LoginSDK;
import com.dalbetia.rkserverapi.RKServerApi;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.exception.UnLoginError;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.po.User;
import com.dalbetia.rkserverapi.resp.AuthCodeResp;
import com.garvatec.ble.BleError;
import com.garvatec.ble.BleLog;
import com.garvatec.ble.toolbox.AuthCodeDeliverer;
import com.garvatec.ble.toolbox.RkBluetoothClient;
import com.fennonor.car.content.RealmManager;
import com.fennonor.car.model.AuthStatus;
import com.fennonor.car.po.MapInfoCache;
import com.fennonor.car.utils.AndroidTools;
import com.fennonor.car.utils.BadgeBus;
import com.fennonor.car.utils.DrivingRecordRefresh;
import com.fennonor.car.utils.ForegroundCallbacks;
import com.fennonor.car.utils.UePreferenceUtils;

import io.realm.Realm;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WisdomFennonorApplication extends MultiDexApplication implements ForegroundCallbacks.Listener {

    public static volatile boolean isFromBackground = true;//标志是否从后台切换到前台
    public static volatile boolean isFromBackgroundForSimRecharge = true;//标志是否从后台切换到前台，主要用于解决充值后跳转
    public static volatile boolean showWelcomePage = true;//程序显示欢迎界面-销毁进程后重启才生效
    private BadgeBus mBadgeBus;
    private RkBluetoothClient rkBluetoothClient;
    /**
     * Volatile because UI code sets it while obtainAuthCode reads it whenever the BLE service asks
     * for an auth code.
     */
    private volatile UeInfo currentUeInfo;
    private MapInfoCache mapInfoCache;
    private DrivingRecordRefresh drivingRecordRefresh;//向不同页面发送刷新事件的通讯信使

    public static RkBluetoothClient getRkBluetoothClient(Context context) {
        // The cast works only while this class is the registered application; any Context will do
        // because the lookup goes through getApplicationContext.
        WisdomFennonorApplication wisdomFennonorApplication = (WisdomFennonorApplication) context.getApplicationContext();
        return wisdomFennonorApplication.rkBluetoothClient;
    }

    public static UeInfo getCurrentUeInfo(Context context) {
        // Unlike getRkBluetoothClient, a null context returns null here instead of failing on the
        // call.
        if (context == null) return null;

        WisdomFennonorApplication wisdomFennonorApplication = (WisdomFennonorApplication) context.getApplicationContext();
        return wisdomFennonorApplication.currentUeInfo;
    }

    public static void setCurrentUeInfo(Context context, UeInfo currentUeInfo) {
        WisdomFennonorApplication wisdomFennonorApplication = (WisdomFennonorApplication) context.getApplicationContext();

        // Tasks are cancelled only when switching between two different non-null devices, compared
        // by serial; setting the first device or clearing to null leaves queued BLE tasks in
        // place.
        if (wisdomFennonorApplication.currentUeInfo != null && currentUeInfo != null &&
                !wisdomFennonorApplication.currentUeInfo.getUeSn().equals(currentUeInfo.getUeSn())) {
            // 切换设备了，取消所有的蓝牙任务
            getRkBluetoothClient(context).cancelAllTask();
        }
        wisdomFennonorApplication.currentUeInfo = currentUeInfo;
        // The selection is persisted through UePreferenceUtils; clearing saves an empty serial
        // rather than skipping the save.
        if (currentUeInfo != null) {
            UePreferenceUtils.saveSelectedUeSn(context, currentUeInfo.getUeSn());
        } else {
            UePreferenceUtils.saveSelectedUeSn(context, "");
        }
    }

    public static MapInfoCache getMapInfoCache(Context context) {
        if (context == null) return null;

        WisdomFennonorApplication wisdomFennonorApplication = (WisdomFennonorApplication) context.getApplicationContext();
        return wisdomFennonorApplication.mapInfoCache;
    }

    public static void setMapInfoCache(Context context, MapInfoCache mapInfoCache) {
        WisdomFennonorApplication wisdomFennonorApplication = (WisdomFennonorApplication) context.getApplicationContext();
        wisdomFennonorApplication.mapInfoCache = mapInfoCache;
    }

    public static DrivingRecordRefresh getDrivingRecordRefresh(Context context) {
        WisdomFennonorApplication wisdomFennonorApplication = (WisdomFennonorApplication) context.getApplicationContext();
        return wisdomFennonorApplication.drivingRecordRefresh;
    }

    /**
     * 获取BadgeBus
     */
    public static BadgeBus getBadgeBus(Context appContext) {
        if (appContext == null)
            return null;
        WisdomFennonorApplication mApplication = (WisdomFennonorApplication) appContext.getApplicationContext();
        return mApplication.mBadgeBus;
    }

    /**
     * 初始化微信SDK 以及其他各个SDK
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The id and secret are read by AndroidTools.getMetaString under the keys WX_APP_ID and
        // WX_APP_SECRET.
        LoginSDK.initWeChat(AndroidTools.getMetaString(this,"WX_APP_ID"),AndroidTools.getMetaString(this,"WX_APP_SECRET"));

        //------------ imageLoader------------
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);

        //----------- 百度地图 -------------
        SDKInitializer.initialize(getApplicationContext());


        // ------------ drivingEvent刷新 ------------
        drivingRecordRefresh = new DrivingRecordRefresh();
        //----------- 极光推送  ------------
        // 正式版上线的时候一定要记得关闭调试模式
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        RKServerApi.initAppConfit(this);

        // initBleSdk runs before this object is added as a foreground listener, so
        // rkBluetoothClient already exists when onBecameBackground first fires.
        initBleSdk();

        ForegroundCallbacks.init(this);
        ForegroundCallbacks.get(this).addListener(this);

        mBadgeBus = new BadgeBus(this);

        Utils.init(this);

        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
    }

    /**
     * Returns true only when an active network exists and reports itself available; the
     * auth-failure handler uses it to decide whether a cached code may be dropped.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
            return connectivityManager.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    private void initBleSdk() {
        BleLog.setDEBUG(true);
        rkBluetoothClient = RkBluetoothClient.create(this);
        try {
            // An exception from setQueueSize is only printed, and setup continues.
            rkBluetoothClient.setQueueSize(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registers obtainAuthCode as the service's auth-code creator; the service passes it an
        // AuthCodeDeliverer through which the code or error is answered.
        rkBluetoothClient.getRk4103ApiService().setAuthCodeCreator(this::obtainAuthCode);
        // Results are observed on the main thread, so each Realm write is moved to an AsyncTask
        // that opens its own Realm instance and closes it in finally.
        rkBluetoothClient.observeAuthResult().observeOn(AndroidSchedulers.mainThread()).subscribe(authResult -> {
            if (authResult.isSuccess()) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        Realm realm = Realm.getDefaultInstance();
                        try {
                            realm.beginTransaction();
                            // Looks up the cache entry by the MAC of the device that just
                            // authenticated; success resets its fail count to 0, and a missing
                            // entry leaves the transaction empty.
                            AuthStatus authStatus = realm.where(AuthStatus.class).equalTo("macAddress", authResult.getConnectedDeviceAddress()).findFirst();
                            if (authStatus != null) {
                                authStatus.setFailCount(0);
                            }
                            realm.commitTransaction();
                        } finally {
                            realm.close();
                        }
                        return null;
                    }
                }.execute();
            } else {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        Realm realm = Realm.getDefaultInstance();
                        try {
                            realm.beginTransaction();
                            AuthStatus authStatus = realm.where(AuthStatus.class).equalTo("macAddress", authResult.getConnectedDeviceAddress()).findFirst();
                            if (authStatus != null) {
                                // Example: a stored count of 16 with a network up deletes the
                                // entry, so the next obtainAuthCode finds none and fetches a new
                                // code; offline, the count keeps rising (16 to 17) and the cached
                                // code stays in use.
                                if (authStatus.getFailCount() >= 16 && isNetworkAvailable()) {
                                    authStatus.deleteFromRealm();
                                } else {
                                    authStatus.setFailCount(authStatus.getFailCount() + 1);
                                }
                            }
                            realm.commitTransaction();
                        } finally {
                            realm.close();
                        }
                        return null;
                    }
                }.execute();
            }
        });
    }

    /**
     * Holds the latest server request for a code so that a new request can cancel one still
     * running.
     */
    private Subscription authCodeSubscription;

    public void obtainAuthCode(AuthCodeDeliverer callBack) {
        // 先尝试拿本地缓存
        String macAddress = currentUeInfo.getMac2();
        AuthStatus authStatus = RealmManager.queryAuthStatus(macAddress);
        // A missing entry and an entry with an empty code both trigger a server fetch; any earlier
        // fetch still in flight is unsubscribed first, so its callback never answers.
        if (authStatus == null || TextUtils.isEmpty(authStatus.getAuthCodeStr())) {
            if (authCodeSubscription != null && !authCodeSubscription.isUnsubscribed()) {
                authCodeSubscription.unsubscribe();
            }
            authCodeSubscription = RKServices.getUeService().getAuthorizeCode(this, currentUeInfo.getUeSn()).
                    subscribeOn(Schedulers.io()).observeOn(Schedulers.immediate()).subscribe(new rx.Subscriber<AuthCodeResp>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // An UnLoginError produces no postAuthCode call at all, so the deliverer gets
                    // no answer for that request.
                    if (!(e instanceof UnLoginError))
                        callBack.postAuthCode(null, 0, new BleError(e));
                }

                @Override
                public void onNext(AuthCodeResp authCodeResp) {
                    // Only state 0 with non-null data counts as success; the code is cached with
                    // fail count 0 before delivery, so later requests for this MAC skip the
                    // server.
                    if (authCodeResp == null || authCodeResp.getState() != 0 || authCodeResp.getData() == null) {
                        callBack.postAuthCode(null, 0, new BleError("获取鉴权码失败！"));
                    } else {
                        AuthStatus authStatus = new AuthStatus();
                        authStatus.setMacAddress(macAddress);
                        authStatus.setAuthCodeStr(authCodeResp.getData().getCode());
                        authStatus.setFailCount(0);
                        RealmManager.saveOrUpdateAuthStatus(authStatus);
                        callBack.postAuthCode(authCodeResp.getData().getCode(), 0, null);
                    }
                }
            });
        } else {
            // On a cache hit the stored code is delivered at once, on the caller's thread.
            callBack.postAuthCode(authStatus.getAuthCodeStr(), 0, null);
        }
    }

    /**
     * Fetches the logged-in user and sets the push alias to its sub value, or to "empty" when the
     * user is null; errors are dropped without any alias call.
     */
    public void setJpushAlias() {
        // 使用rx执行单次任务
        RKServices.getUserService().getLoginUser(this).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new rx.Subscriber<User>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(User user) {
                        if (user != null) {
                            String alias = String.valueOf(user.getSub());
                            // The millisecond clock cast to int serves as the sequence argument of
                            // setAlias.
                            JPushInterface.setAlias(WisdomFennonorApplication.this.getApplicationContext(), (int) System.currentTimeMillis(), alias);
                        } else {
                            JPushInterface.setAlias(WisdomFennonorApplication.this.getApplicationContext(), (int) System.currentTimeMillis(), "empty");
                        }
                    }
                });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        rkBluetoothClient.cancelAllTask();
        rkBluetoothClient.disconnect();
    }

    @Override
    public void onBecameForeground() {

    }

    @Override
    public void onBecameBackground() {
        // Leaving the foreground always drops queued BLE tasks and the link; onBecameForeground is
        // empty, so nothing here reconnects on return.
        rkBluetoothClient.cancelAllTask();
        rkBluetoothClient.disconnect();
        isFromBackground = true;//标志从后台切换到前台
        isFromBackgroundForSimRecharge = true;//标志从后台切换到前台
    }
}
