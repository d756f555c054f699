/*
 * Shows a tracked car's last known position on a Baidu map, together with the phone's own location
 * and the device's signal, satellite and external power indicators. On creation it draws the
 * position cached in Realm. While the activity is resumed, a 15-second timer asks the server for
 * the car's status and its device details, and both calls run on the UI thread. Each car position
 * is converted from GPS to Baidu coordinates, marked on the map and reverse-geocoded. The address
 * that comes back is written to the panel and saved to Realm unless the cache already holds a
 * later fix. currentCarStatus is the state these paths share: the server path replaces it only
 * with a later location time, while a cache load replaces it outright.
 */
package com.fennonor.car.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.model.CarInfo;
import com.dalbetia.rkserverapi.model.DataUnitInfo;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.resp.CarInfoResp;
import com.dalbetia.rkserverapi.resp.DataUnitInfoResp;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.content.RealmManager;
import com.fennonor.car.po.LatestCarStatus;
import com.fennonor.car.utils.StatusBarModeUtils;
import com.fennonor.car.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UeLocActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Period in milliseconds for both the server polling timer and the location client's scan
     * span: 15 × 1000 = 15000.
     */
    private static final int REFRESH_DELAYMILLIS = 15 * 1000;
    @BindView(R.id.myLocView)
    ImageView myLocView;
    @BindView(R.id.carLocView)
    ImageView carLocView;

    @BindView(R.id.mMapView)
    MapView mMapView;
    @BindView(R.id.locAddress)
    TextView locAddress;
    @BindView(R.id.locTime)
    TextView locTime;
    @BindView(R.id.locLable)
    TextView locLable;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.gsmIcon)
    ImageView gsmIcon;
    @BindView(R.id.gpsIcon)
    ImageView gpsIcon;
    @BindView(R.id.outPowerIcon)
    ImageView outPowerIcon;
    @BindView(R.id.gsmText)
    TextView gsmText;
    @BindView(R.id.gpsStrength)
    TextView gpsStrength;
    @BindView(R.id.outPowerText)
    TextView outPowerText;
    @BindView(R.id.toolbarLayout)
    LinearLayout toolbarLayout;
    private BaiduMap mBaiduMap;
    /**
     * Shared by the UI thread and AsyncTask background threads, so every parse goes through
     * parseTime, which locks on it; SimpleDateFormat keeps mutable parse state and is not
     * thread-safe.
     */
    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private LocationClient mLocClient;
    private MyLocationListenner myListener;
    /**
     * Polls only while resumed: it is created in onResume and cancelled in onPause and onDestroy.
     */
    private Timer timer;
    /**
     * Options of the car marker last drawn; it stays null until viewLocation draws one, and until
     * then the geocode listener saves the address but does not show it.
     */
    private MarkerOptions mOverlay = null;
    /**
     * Pin icon shared by every car marker; recycled in onDestroy.
     */
    private BitmapDescriptor bdloc = null;

    private UeInfo ueInfo;
    private GeoCoder mSearch = null; // 地址位置解析类
    private Marker mMarkerLoc;
    /**
     * Car status on screen, from either the Realm cache or the server; its lat/lon are raw GPS
     * values that are converted before drawing.
     */
    private CarInfo currentCarStatus;
    /**
     * Last cache row read by showCarLoctionFromDB; assigned on a background thread.
     */
    private LatestCarStatus latestCarStatus;
    /**
     * Phone's latest fix, already in bd09ll; null until the first fix with non-zero coordinates
     * arrives.
     */
    private LatLng myLocll = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ue_loc);
        ButterKnife.bind(this);
        initWhiteArrowToolbar(toolbar);
        transparentStatusBar();
        StatusBarModeUtils.setStatusMode(this, false);
        // Content is laid out under the navigation bar by transparentStatusBar, so the detail
        // panel gets bottom padding of that height to stay above it.
        this.findViewById(R.id.location_detail_layout).setPadding(0,0,0,getNavigationBarHeight());

        ueInfo = WisdomFennonorApplication.getCurrentUeInfo(this);
        myListener = new MyLocationListenner(this);
        mBaiduMap = mMapView.getMap();
        // Initial zoom level 18 is applied before any marker is drawn; later moves through
        // animateMapStatus keep the zoom.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        //设置缩放比例；
        mBaiduMap.setMapStatus(msu);
        mMapView.showZoomControls(false);
        // 不显示比例尺
        mMapView.showScaleControl(false);
        bdloc = BitmapDescriptorFactory.fromResource(R.drawable.map_pins);

        mBaiduMap.setOnMarkerClickListener(markerClickListener);
        mBaiduMap.setOnMyLocationClickListener(myLocationClickListener);
        myLocView.setOnClickListener(this);
        carLocView.setOnClickListener(this);

        // 初始化搜索模块，注册地址位置解析结果监听
        mSearch = GeoCoder.newInstance();
        // Every reverseGeoCode call, from viewLocation or a marker click, reports back here on the
        // main thread.
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(
                    ReverseGeoCodeResult result) {
                // An empty address is ignored, which leaves both the panel text and the cache as
                // they were.
                String address = result.getAddress();
                if (!TextUtils.isEmpty(address)) {
                    try {
                        // Persists the address in the background, paired with the current car
                        // status.
                        updateNewLoction(address);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // mOverlay is set only by viewLocation, which in both of its callers runs
                    // after currentCarStatus has been set.
                    if (mOverlay != null) {
                        showLocation(address, currentCarStatus.getLastLocationTime(),
                                currentCarStatus.getLocationType(), currentCarStatus.getHorizontalAccuracy(),
                                currentCarStatus.getGpsSatellite());
                    }
                }
            }
        });
        // Creates mLocClient; this must happen in onCreate, because onStart calls
        // mLocClient.start().
        initLocUser();

        // Draws the cached position at once, before the first server reply arrives.
        showCarLoctionFromDB();

    }

    @Override
    public void onStart() {
        super.onStart();
        // 开启定位
        mLocClient.start();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        // A cancelled Timer cannot be reused, so any old one is dropped and a fresh one made,
        // which keeps exactly one poller running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // The first run has a delay of 0, so each resume fetches at once and then again every
        // 15000 ms.
        timer.schedule(new RemindTask(this), 0, REFRESH_DELAYMILLIS);
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 停止定位
        mLocClient.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出时销毁地图、定位及相关资源
        if (mMapView != null) {
            mMapView.onDestroy();
            // MyLocationListenner checks this field, so fixes that arrive after destruction are
            // ignored.
            mMapView = null;
        }
        if (bdloc != null) {
            bdloc.recycle();
            bdloc = null;
        }
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mMarkerLoc != null) {
            mMarkerLoc = null;
        }
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            // viewLocation checks mBaiduMap, so a server reply that arrives late draws nothing on
            // the destroyed map.
            mBaiduMap = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        return super.onOptionsItemSelected(item);
    }


    /**
     * Clicking the car marker refreshes its address by reverse-geocoding the current status again;
     * the result reaches the geocode listener.
     */
    BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            mBaiduMap.hideInfoWindow();
            // Only latitudes strictly between 0 and 180 are geocoded, so for example a status with
            // lat 0 is skipped.
            if (currentCarStatus != null && currentCarStatus.getLat() > 0 && currentCarStatus.getLat() < 180) {
                LatLng gpoint = new LatLng(currentCarStatus.getLat(), currentCarStatus.getLon());
                // 将GPS设备采集的原始GPS坐标转换成百度坐标
                CoordinateConverter converter = new CoordinateConverter();
                converter.coord(gpoint);
                // Car coordinates are raw GPS, so they are converted to Baidu coordinates to match
                // the map and the geocoder.
                converter.from(CoordinateConverter.CoordType.GPS);
                LatLng desLatLng = converter.convert();
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(desLatLng));
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.carLocView:
                // Refreshes from the server at once instead of waiting for the next 15 s tick.
                mBaiduMap.hideInfoWindow();
                getLocation();
                break;
            case R.id.myLocView:

                // The map is centred and the bubble shown only if a fix is already known; the
                // request below always asks for a new one, which updates myLocll but does not
                // re-centre the map.
                if (myLocll != null) {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(myLocll);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                            .newMapStatus(builder.build()));
                    showInfoWindow(myLocll, "我的位置");
                }
                mLocClient.requestLocation();
                break;
            default:
                break;
        }
    }

    BaiduMap.OnMyLocationClickListener myLocationClickListener = new BaiduMap.OnMyLocationClickListener() {
        @Override
        public boolean onMyLocationClick() {
            // With a known fix the bubble is shown; otherwise a fix is requested and the user has
            // to click again.
            if (myLocll != null) {
                showInfoWindow(myLocll, "我的位置");
            } else {
                mLocClient.requestLocation();
            }

            return false;
        }
    };

    /**
     * Renders just the address, styled by spanString; a null or empty address becomes "" so
     * spanString always gets a non-null value.
     */
    private void showLocation(String address, String lastReportTime,
                              int locationType, String horizontalAccuracy, int gpsSatellite) {
        String s = TextUtils.isEmpty(address) ? "" : address;
        locAddress.setText(spanString(s));
    }

    /**
     * Locks the shared dateFormat, because this method is called from both the main thread and
     * AsyncTask threads.
     */
    private Date parseTime(String time) throws ParseException {
        synchronized (dateFormat) {
            return dateFormat.parse(time);
        }
    }

    /**
     * Saves the current car position and the given address to Realm on a background thread, unless
     * the cache holds a later fix.
     */
    private void updateNewLoction(final String address) throws ParseException {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // Without a location time there is nothing to compare, so nothing is written.
                if (currentCarStatus != null && !TextUtils.isEmpty(currentCarStatus.getLastLocationTime())) {


                    LatestCarStatus latestcs = RealmManager.queryLatestCarStatus(ueInfo.getUeSn());
                    try {
                        Date lastLocationTime = parseTime(currentCarStatus.getLastLocationTime());
                        if (latestcs != null && !TextUtils.isEmpty(latestcs.getLastLocTime())) {
                            Date lastLocTime = parseTime(latestcs.getLastLocTime());
                            // For example, a cached time one minute later than the current
                            // status's time returns without writing; equal times do not count as
                            // later, so the row is overwritten.
                            if (lastLocTime.after(lastLocationTime)) {
                                return null;
                            }
                        }

                    } catch (ParseException e) {
                        // If either time fails to parse, the comparison is skipped and the row is
                        // still written.
                        e.printStackTrace();
                    }

                    // Creates a new row when this ue has no cached row yet.
                    if (latestcs == null) {
                        latestcs = new LatestCarStatus();
                    }

                    latestcs.setUeSn(ueInfo.getUeSn());
                    latestcs.setLat(currentCarStatus.getLat());
                    latestcs.setLon(currentCarStatus.getLon());
                    latestcs.setAddress(address);
                    latestcs.setLastLocTime(currentCarStatus.getLastLocationTime());
                    RealmManager.saveOrUpdateCurrentCarStatus(latestcs);
                }
                return null;
            }

        }.execute();
    }

    /**
     * On Lollipop and later the content is drawn behind transparent status and navigation bars;
     * the toolbar is made transparent so the gradient of toolbarLayout shows through.
     */
    private void transparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //清除状态栏透明标识
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            //设置内容区域布局为全屏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置底部导航栏颜色为透明
            window.setNavigationBarColor(Color.TRANSPARENT);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbarLayout.setBackgroundResource(R.drawable.linear_gradient_shape);
        } else {
            // Older versions cannot colour the bars, so the toolbar gets a solid colour instead.
            toolbar.setBackgroundColor(getResources().getColor(R.color.dark_blue));
        }
    }

    /**
     * Enables the phone's location layer and configures, but does not start, the location client;
     * onStart and onStop start and stop it.
     */
    private void initLocUser() {

        mBaiduMap.setMyLocationEnabled(true);
        // NORMAL mode with no custom icon; the two colours are the fill and the stroke of the
        // accuracy circle.
        MyLocationConfiguration myLocationConfiguration= new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null, getResources().getColor(R.color.alph_30_dark_blue), getResources().getColor(R.color.transparent));
        mBaiduMap.setMyLocationConfigeration(myLocationConfiguration);
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // 打开gps
        option.setOpenGps(true);
        // Fixes come in bd09ll, which is already Baidu's coordinate system, so myLocll is used
        // without the GPS conversion that car positions need.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks the SDK for a periodic fix at the same 15000 ms interval as the server polling.
        option.setScanSpan(REFRESH_DELAYMILLIS);
        mLocClient.setLocOption(option);
    }

    private void showCarLoctionFromDB() {
        // Loads the cached location for the current ue. It copies the cached fields into a new
        // CarInfo, which replaces currentCarStatus on the main thread before it is drawn.
        new AsyncTask<Void, Void, String>() {
            private CarInfo cachedStatus;

            @Override
            protected String doInBackground(Void... params) {


                // With no ue, or no cached row, it returns null and leaves cachedStatus unset.
                if (ueInfo != null) {
                    latestCarStatus = RealmManager.queryLatestCarStatus(ueInfo.getUeSn());
                    if (latestCarStatus != null) {
                        cachedStatus = new CarInfo();
                        cachedStatus.setLat(latestCarStatus.getLat());
                        cachedStatus.setLon(latestCarStatus.getLon());
                        cachedStatus.setGpsSatellite(latestCarStatus.getGpsSatellite());
                        cachedStatus.setLastLocationTime(latestCarStatus.getLastLocTime());
                        cachedStatus.setLocationType(latestCarStatus.getLocationType());
                        cachedStatus.setHorizontalAccuracy(latestCarStatus.getHorizontalAccuracy());
                        // The address travels as the task's result, while the other fields travel
                        // in cachedStatus.
                        return latestCarStatus.getAddress();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String address) {
                super.onPostExecute(address);
                if (cachedStatus != null) {
                    currentCarStatus = cachedStatus;
                }
                // On a cache miss, a status that is already held, for example one from the server,
                // is redrawn, and its address is shown as empty text.
                if (currentCarStatus != null) {
                    // The reverse geocode that this starts later replaces the cached address with
                    // a fresh one, if it returns a non-empty result.
                    viewLocation(currentCarStatus.getLat(), currentCarStatus.getLon());

                    showLocation(address, currentCarStatus.getLastLocationTime(),
                            currentCarStatus.getLocationType(), currentCarStatus.getHorizontalAccuracy(),
                            currentCarStatus.getGpsSatellite());
                }
            }

        }.execute();
    }

    /**
     * Fetches the car's current status from the server for the current ue; it does nothing if the
     * ue or its serial is missing.
     */
    protected void getLocation() {
        if (ueInfo != null && !TextUtils.isEmpty(ueInfo.getUeSn())) {

            addSub(RKServices.getUeService().getCarInfo(this, ueInfo.getUeSn())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CarInfoResp>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a network error it falls back to the cached position and shows a
                            // toast.
                            showCarLoctionFromDB();
                            ToastUtil.showInfoToast(UeLocActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }

                        @Override
                        public void onNext(CarInfoResp currentCarStatusResp) {
                            // Only state 0 with non-null data is treated as a usable reply;
                            // anything else shows a toast and keeps the current status.
                            if (currentCarStatusResp != null && currentCarStatusResp.getState() == 0 && currentCarStatusResp.getData() != null) {
                                CarInfo carStatus = currentCarStatusResp.getData();
                                try {
                                    // A source of "1" gets a bracketed suffix after the report
                                    // time; any other source shows the time alone.
                                    if (!TextUtils.isEmpty(carStatus.getSource()) && "1".equals(carStatus.getSource())) {
                                        locTime.setText(carStatus.getLastReportTime() + "(蓝牙)");
                                    } else {
                                        locTime.setText(carStatus.getLastReportTime());
                                    }

                                    // A parse failure here jumps to the catch, after locTime has
                                    // already been updated, so the marker is not redrawn.
                                    Date lastLocationTime = parseTime(carStatus.getLastLocationTime());
                                    Date lastLocTime = null;
                                    if (currentCarStatus != null && !TextUtils.isEmpty(currentCarStatus.getLastLocationTime())) {
                                        lastLocTime = parseTime(currentCarStatus.getLastLocationTime());
                                    }
                                    // The reply replaces the current status only if its location
                                    // time is strictly later, or if no current time exists; for
                                    // example, a current 10:00:00 and a reply of 10:00:15 replace
                                    // it, while an equal time does not.
                                    if (lastLocTime == null || lastLocTime.before(lastLocationTime)) {
                                        currentCarStatus = carStatus;
                                    }

                                    // The map is redrawn even when the status was not replaced,
                                    // which also restarts the reverse geocode.
                                    viewLocation(currentCarStatus.getLat(), currentCarStatus.getLon());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.showInfoToast(UeLocActivity.this, "没有车辆位置信息", ToastUtil.Position.TOP);
                            }
                        }
                    }));
        }
    }

    /**
     * Shows a bubble with the given text at the point; the text's full length gets the subhead
     * size.
     */
    private void showInfoWindow(LatLng point, String address) {
        TextView tv = new TextView(this);
        tv.setBackgroundResource(R.drawable.ic_paopaoview);// 设置自定义气泡背景图
        tv.setTextColor(getResources().getColor(R.color.text));

        SpannableStringBuilder builder = new SpannableStringBuilder(address);
        AbsoluteSizeSpan absoluteSizeSpan =new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.subhead1));
        builder.setSpan(absoluteSizeSpan,0,address.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(builder);
        // The bubble is anchored at the point with a y offset of 0.
        InfoWindow pop = new InfoWindow(tv, point, 0);
        mBaiduMap.showInfoWindow(pop);
        // 用infowindow弹出地址位置
    }

    /**
     * Converts the GPS position to Baidu coordinates, draws a single car marker there, moves the
     * map to it and starts a reverse geocode whose result reaches the listener set in onCreate.
     */
    public void viewLocation(double lat, double lot) {
        // Does nothing once the map is destroyed, or when lat is not strictly between 0 and 180,
        // for example lat 0.
        if (mBaiduMap != null && lat > 0 && lat < 180) {
            LatLng gpoint = new LatLng(lat, lot);
            // 将GPS设备采集的原始GPS坐标转换成百度坐标
            CoordinateConverter converter = new CoordinateConverter();
            converter.coord(gpoint);
            converter.from(CoordinateConverter.CoordType.GPS);

            LatLng desLatLng = converter.convert();
            // Clearing the map removes the previous marker and any other overlay, so only one car
            // marker is ever shown.
            mBaiduMap.clear();
            mOverlay = new MarkerOptions().position(desLatLng).icon(bdloc)
                    .perspective(false).zIndex(7);
            mMarkerLoc = (Marker) mBaiduMap.addOverlay(mOverlay);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(desLatLng));
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(desLatLng));
        }
    }

    /**
     * Applies the text colour and the subhead size across the whole string; with an empty string
     * both spans cover zero characters.
     */
    private SpannableStringBuilder spanString(String address) {
        SpannableStringBuilder builder = new SpannableStringBuilder(address);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.text));
        builder.setSpan(foregroundColorSpan1, 0, address.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan1 =new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.subhead1));
        builder.setSpan(absoluteSizeSpan1,0,address.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }





    /**
     * 定位SDK监听函数
     */
    public static class MyLocationListenner implements BDLocationListener {
        /**
         * A weak reference, so the SDK's hold on the listener does not keep a finished activity
         * reachable.
         */
        private WeakReference<UeLocActivity> ref;

        public MyLocationListenner(UeLocActivity activity) {
            if (activity != null) {
                ref = new WeakReference<>(activity);
            }
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (ref != null) {
                UeLocActivity activity = ref.get();
                if (activity != null) {
                    // map view 销毁后不在处理新接收的位置
                    if (location == null || activity.mMapView == null) {
                        return;
                    }

                    // A fix with a latitude or longitude of 0 is skipped, which keeps the previous
                    // myLocll.
                    if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                        // 根据通知的经纬读显示地址
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(location.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                                .direction(100)
                                .latitude(location.getLatitude())
                                .longitude(location.getLongitude())
                                .build();
                        activity.mBaiduMap.setMyLocationData(locData);
                        // Stored for the my-location button and the location-click bubble.
                        activity.myLocll = new LatLng(location.getLatitude(),
                                location.getLongitude());
                    }
                }
            }


        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Runs on the Timer's own thread, and through a weak reference, so that a pending tick does
     * not keep the activity reachable.
     */
    private static class RemindTask extends TimerTask {

        private WeakReference<UeLocActivity> ref;

        RemindTask(UeLocActivity activity) {
            if (activity != null) {
                ref = new WeakReference<>(activity);
            }
        }

        @Override
        public void run() {
            if (ref != null) {
                final UeLocActivity activity = ref.get();
                if (activity != null) {
                    // Both calls update views, so they are posted to the UI thread instead of
                    // running on the timer thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each tick refreshes both the car position and the device status
                            // indicators.
                            activity.getLocation();

                            activity.getGPSDetail();
                        }
                    });
                }
            }
        }
    }

    /**
     * Fetches device status for the current ue and updates the signal, satellite and external
     * power indicators.
     */
    private void getGPSDetail() {
        if (ueInfo != null) {
            addSub(RKServices.getUeService().getDataUnitInfo(this, ueInfo.getUeSn())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DataUnitInfoResp>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Errors are ignored, so the indicators keep their last values.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(DataUnitInfoResp gpsDetailResp) {
                            if (gpsDetailResp != null && gpsDetailResp.getState() == 0) {
                                DataUnitInfo gpsDetail = gpsDetailResp.getData();
                                if (gpsDetail != null) {


                                    String online = gpsDetail.getOnlineStatus();
                                    // An online status of "1" selects status_gsm; any other value,
                                    // including null, selects status_gsm_selected.
                                    if (!TextUtils.isEmpty(online) && online.equals("1")) {
                                        gsmIcon.setImageResource(R.drawable.status_gsm);
                                    } else {
                                        gsmIcon.setImageResource(R.drawable.status_gsm_selected);
                                    }
                                    gsmText.setText("(" + gpsDetail.getGpsSignal() + ")");
                                    gsmText.setTextColor(getResources().getColor(R.color.secondary_text));
                                    try {
                                        // A non-numeric count leaves the GPS icon as it was, while
                                        // the text below still shows the raw value.
                                        int gpsSatellite = Integer.parseInt(gpsDetail.getGpsSatellite());
                                        // For example, "3" selects status_gps and "4" or more
                                        // selects status_gps_selected.
                                        if (gpsSatellite >= 4) {
                                            gpsIcon.setImageResource(R.drawable.status_gps_selected);
                                        } else {
                                            gpsIcon.setImageResource(R.drawable.status_gps);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                    gpsStrength.setText("(" + gpsDetail.getGpsSatellite() + ")");
                                    gpsStrength.setTextColor(getResources().getColor(R.color.secondary_text));
                                    // "0" shows the on icon with a fixed label; any other value
                                    // shows the off icon with the raw value in parentheses, and
                                    // null prints as "(null)" through string concatenation.
                                    if (!TextUtils.isEmpty(gpsDetail.getOutElecStatus()) && "0".equals(gpsDetail.getOutElecStatus())) {
                                        outPowerIcon.setImageResource(R.drawable.status_out_power_on);
                                        outPowerText.setText("(外电)");
                                    } else {
                                        outPowerIcon.setImageResource(R.drawable.status_out_power_off);
                                        outPowerText.setText("(" + gpsDetail.getOutElecStatus() + ")");
                                    }
                                    outPowerText.setTextColor(getResources().getColor(R.color.secondary_text));
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Holds the address, gps and time TextViews found under a given view, bound through
     * ButterKnife when the holder is constructed.
     */
    class PaoPaoHolder {
        View view;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.gps)
        TextView gps;
        @BindView(R.id.time)
        TextView time;

        public PaoPaoHolder(View view) {
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }
}
