/*
 * Shows a city's e-bike stores as map markers and lets the user pick a city, filter, locate
 * themselves and open store or bike details. onActivityCreated does the setup in order. It stops
 * the host activity's location client, then initMap creates mBaiduMap and the district searcher,
 * then locUser starts this fragment's own location client once permission is granted, and last
 * showCityEbikeStore either restores the cached view or loads the stores of the user's city. Each
 * store marker carries its EbikeStore in a bundle under MARKER_DATA, which the marker click
 * listener reads back to open the detail fragment. The district search result draws the city's
 * boundary and may fit the map to it. onPause writes the center, zoom, city and store list to an
 * application-level cache that the next view reads back.
 */
package com.fennonor.car.activity.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.blankj.utilcode.util.FragmentUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.content.RealmManager;
import com.dalbetia.rkserverapi.model.Ebike;
import com.dalbetia.rkserverapi.model.EbikeStore;
import com.dalbetia.rkserverapi.model.EbikeUser;
import com.dalbetia.rkserverapi.po.User;
import com.dalbetia.rkserverapi.resp.GetEbikeStoresResp;
import com.dalbetia.rkserverapi.resp.GetEbikeUsersResp;
import com.dalbetia.rkserverapi.resp.GetEbikesResp;
import com.garvatec.ble.toolbox.protocol.model.RK4103Fault;
import com.garvatec.convert.RkFieldConverter;
import com.garvatec.convert.exception.FieldConvertException;
import com.garvatec.convert.exception.RkFieldException;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.activity.ApplyForVipActivity;
import com.fennonor.car.activity.MainActivity;
import com.fennonor.car.model.Filter;
import com.fennonor.car.model.Gps;
import com.fennonor.car.permission.ObtainPermissionCallback;
import com.fennonor.car.permission.RkPermission;
import com.fennonor.car.po.MapInfoCache;
import com.fennonor.car.utils.AndroidTools;
import com.fennonor.car.utils.BadgeBus;
import com.fennonor.car.utils.ByteConvert;
import com.fennonor.car.utils.ToastUtil;
import com.fennonor.car.widgets.ZoomControlView;
import com.zaaach.citypicker.CityPickerActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Also receives district boundary results through onGetDistrictResult, because initMap registers
 * this fragment as the district search listener.
 */
public class EbikeStoresFragment extends BaseFragment implements OnGetDistricSearchResultListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.mMapView)
    MapView mMapView;

    @BindView(R.id.map_zoomcontrol)
    ZoomControlView mZoomControlView;

    @BindView(R.id.dropdown)
    ImageView dropDown;

    @BindView(R.id.myLocView)
    ImageView myLocView;

    @BindView(R.id.btnFilter)
    ImageView btnFilter;

    @BindView(R.id.filterValueLayout)
    LinearLayout filterValueLayout;

    @BindView(R.id.filterValue)
    TextView filterValue;

    @BindView(R.id.msgBadge)
    View msgBadge;

    @BindView(R.id.btn_close)
    ImageView btnClose;

    @BindView(R.id.showCityListLayout)
    LinearLayout showCityListLayout;

    @BindView(R.id.applyForVipLayout)
    RelativeLayout applyForVipLayout;

    @BindView(R.id.applyForVipImage)
    ImageView applyForVipImage;

    @BindView(R.id.applyNote)
    TextView applyNote;

    @BindView(R.id.msgBtn)
    ImageView msgBtn;

    /**
     * Notified, when set, from onCompleted of loadEbikes and loadEbikeUsers.
     */
    private ClusterManager.OnDataChangeStatusListener onDataChangeStatusListener = null;

    private LayoutInflater mLayoutInflater;
    /**
     * Bundle key under which addMarkerByView stores each marker's EbikeStore and the marker click
     * listener reads it back.
     */
    public final static String MARKER_DATA = "MARKER_DATA";

    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    /**
     * Set by the my-location button and cleared by the first location fix that follows, so only
     * that fix recenters the map. Without the reset, every periodic fix would keep pulling the map
     * back to the user.
     */
    private boolean isPressLoction = false;

    /**
     * Static, so it outlives this instance; set true by initLoction or by the listener on the
     * first fix with non-zero coordinates.
     */
    public static boolean locSuccess = false;

    private LocationClient mLocClient;
    private MyLocationListenner myListener;
    /**
     * Last fix with non-zero latitude and longitude that arrived while a map view existed.
     */
    public static BDLocation userLocation;
    private BitmapDescriptor ebikeStoreMarkerbp;
    private BitmapDescriptor batteryEbikeStoreMarkerbp;
    private Filter mFilter;

    private DisplayImageOptions options;

    /**
     * Screen pixel that cacheMapInfo converts to a map coordinate, so the cached center matches
     * the visible map area rather than the full screen.
     */
    private Point centerPoint; // 地图窗口中心点的坐标

    User user;


    private DistrictSearch mDistrictSearch; // 行政区域搜索
    private final Handler mHandler = new Handler();
    private List<LatLng> mGeoPointsList; // bounds

    Gps gps;
    /**
     * City whose stores are shown; set by loadEbikeStoresByCity or restored from the cache, and
     * saved again by cacheMapInfo.
     */
    private String currentCity = "";

    /**
     * Store list last received for currentCity or restored from the cache. It is null while a city
     * load is in flight, and cacheMapInfo saves whatever it holds at pause time.
     */
    private List<EbikeStore> ebikeStoreList = null;

    /**
     * Computes centerPoint once per fragment: half the screen width, and half of the screen height
     * left after subtracting 126 dp. For example, a 1080x1920 screen at density 3 gives 126 dp ≈
     * 378 px, so the point is (540, (1920-378)/2 = 771).
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 屏幕中心点  要减去判断栏的高度
        centerPoint = new Point(MainActivity.screenWidth/2, (MainActivity.screenHeigh -  AndroidTools.dip2px(getActivity(),126))/2);

        mGeoPointsList = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ebikestores, container, false);
        ButterKnife.bind(this,view);

        initToolbar(toolbar);

        // Registered here and unregistered in onDestroyView, so events reach showDetail only while
        // the view exists.
        EventBus.getDefault().register(this);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.map_pin_default) // 图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.map_pin_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.map_pin_default) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();


        return view;

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every new view starts with no filter: the filter summary is hidden and mFilter is null
        // until a Filter event arrives.
        this.filterValueLayout.setVisibility(View.GONE);
        filterValue.setText("");
        mFilter = null;

        mGeoPointsList.clear();

        // The button does nothing until locUser has created mLocClient. Once it exists, the flag
        // makes the next fix recenter the map.
        myLocView.setOnClickListener(v -> {

            if (mLocClient != null) {
                isPressLoction = true;
                mLocClient.requestLocation();
            }

        });

        // The result comes back in onActivityResult, which re-runs initUserRole whatever the
        // result code is.
        applyForVipLayout.setOnClickListener( v-> {

            Intent intent = new Intent(getActivity(), ApplyForVipActivity.class);

            startActivityForResult(intent, ApplyForVipActivity.APPLYFOR_VIP_REQUEST_CODE);

        });

        // The filter fragment goes into the host's tabhost container, and the chosen Filter
        // returns through EventBus to showDetail.
        btnFilter.setOnClickListener( view -> FragmentUtils.addFragment(getFragmentManager(),EbikeFilterFragment.getInstance(getFragmentManager()), android.R.id.tabhost));

        // Clearing the filter restores the filter button and zooms out to level 11, the reverse of
        // the zoom to 10 that showDetail applies when a filter arrives.
        btnClose.setOnClickListener(view -> {
            filterValue.setText("");
            filterValueLayout.setVisibility(View.GONE);
            btnFilter.setVisibility(View.VISIBLE);
            mFilter =  null;

            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(11f);
            mBaiduMap.animateMapStatus(msu);

        });

        // Marker bitmaps are created once per view, shared by every marker, and recycled in
        // onDestroyView.
        ebikeStoreMarkerbp = BitmapDescriptorFactory.fromResource(R.drawable.map_pins_ebikestore);
        batteryEbikeStoreMarkerbp = BitmapDescriptorFactory.fromResource(R.drawable.map_pins_battery);

        mLayoutInflater = getActivity().getLayoutInflater();

        // Stops the host activity's location client while this fragment runs its own;
        // onDestroyView restarts it.
        controlMainActivityLoc(true);

        // The order matters: initMap sets mBaiduMap and mDistrictSearch, which locUser and
        // showCityEbikeStore both use.
        initMap();

        locUser();

        initUserRole();

        // 加载网点 地图信息缓存 缓存用户上次位置，此方法在initMap后，所以要这后面
        showCityEbikeStore(null, false);

        // Opens the city picker with request code 112 and passes the known GPS city as "CITY". The
        // picked city returns as "picked_city" in onActivityResult.
        showCityListLayout.setOnClickListener ( view -> {

            Intent intent = new Intent(getActivity(), CityPickerActivity.class);

            if (this.gps != null) {
                intent.putExtra("CITY", gps.getCity());
            }

            startActivityForResult(intent, 112);
            // 添加activity  进入动画与退出动画
            getActivity().overridePendingTransition(R.anim.activity_open, R.anim.anim_no);

        });


    }


    /**
     * The apply bar is hidden when there is no logged-in user, or when the roles string equals
     * "DEALER,USER" exactly; any other non-empty or empty roles value shows it. Because the match
     * is exact, a different order such as "USER,DEALER" counts as another role and shows the bar.
     */
    private void initUserRole()  {

        user = RealmManager.queryUser(getActivity());
        if (user != null && !TextUtils.isEmpty(user.getRoles()) && "DEALER,USER".equals(user.getRoles())) { //  已经是经销商了，或者租车用户了
            applyForVipLayout.setVisibility(View.GONE);
        } else if (user == null) {  // 没有登录用户
            applyForVipLayout.setVisibility(View.GONE);
        } else {  // 其他权限的用户
            applyForVipLayout.setVisibility(View.VISIBLE);
            hideApplyForVipBar();
        }


    }

    /**
     * When the application flag isFromBackground is set, the full bar with its note stays for 5
     * seconds and then shrinks to a 55 dp circle. The flag is cleared at once, so later calls skip
     * straight to the collapsed circle. onDestroyView removes the pending shrink.
     */
    private void  hideApplyForVipBar() {

        if (WisdomFennonorApplication.isFromBackground) {

            WisdomFennonorApplication.isFromBackground = false;

            mHandler.postDelayed(new Runnable() {
                public void run() {

                    animateToCircleBtn();

                }
            }, 5000);

        } else {
            applyNote.setAlpha(0);
            applyForVipImage.setAlpha(1);

            int pxCircleWith = AndroidTools.dip2px(getContext(),55);

            applyForVipLayout.getLayoutParams().width = pxCircleWith;
            applyForVipLayout.requestLayout();
        }
    }

    /**
     * Animates the layout width linearly from its measured width to 55 dp over 200 ms, fading the
     * note as alpha = w / width. For example, with width 600 and a 165 px target (density 3), w =
     * 400 gives alpha ≈ 0.67. When w reaches the target, the note is forced fully transparent and
     * the icon fully opaque.
     */
    private void animateToCircleBtn() {

        int width  = applyForVipLayout.getMeasuredWidth();
        int pxCircleWith = AndroidTools.dip2px(getContext(),55);

        ValueAnimator va = ValueAnimator.ofInt(width, pxCircleWith);
        va.setInterpolator (new LinearInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {

                int w = (int) valueAnimator.getAnimatedValue();

                float value = (float) w / (float) width;

                applyNote.setAlpha(value);

                if (pxCircleWith == w) {

                    applyNote.setAlpha(0);
                    applyForVipImage.setAlpha(1);
                }

                applyForVipLayout.getLayoutParams().width = w;
                applyForVipLayout.requestLayout();

            }
        });
        va.setDuration(200);
        va.start();

    }


    private void initMap() {

        // 隐藏地图的第二个子视图（图标或缩放控件）
        View child = mMapView.getChildAt(1);
        // Hides the map view's second child only when it is an ImageView or ZoomControls, because
        // the custom ZoomControlView replaces the built-in controls.
        if (child != null
                && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        mBaiduMap = mMapView.getMap();

        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setOverlookingGesturesEnabled(false);

        mZoomControlView.setMapView(mMapView);

        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);

       // Tapping a marker opens the store detail only when its bundle holds an EbikeStore. Markers
       // without that bundle are ignored here.
       mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                Bundle bundle = marker.getExtraInfo();
                if (bundle != null) {

                    Parcelable object = bundle.getParcelable(MARKER_DATA);

                    if (object instanceof EbikeStore) {

                        EbikeStore ebikeStore =  (EbikeStore)object;

                        EbikeStoreDetailFragment mEbikeDetailFragment = new EbikeStoreDetailFragment();
                        mEbikeDetailFragment.setEbikeStore(ebikeStore);
                        FragmentUtils.addFragment(getFragmentManager(),mEbikeDetailFragment,android.R.id.tabhost);

                    }

                }

                return false;
            }
        });

       // 城市区域画线
        // 初始化区域检索模块
        if (mDistrictSearch != null) {
            mDistrictSearch.destroy();
        }
        mDistrictSearch = DistrictSearch.newInstance();
        mDistrictSearch.setOnDistrictSearchListener(this);
    }


    /**
     * OnGetDistricSearchResultListener
     */
    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {

        // Draws every boundary ring as a solid 3-pixel dark-blue polyline and collects all of its
        // points into one bounds. The map is refit to those bounds only for a manual city change
        // or when no cache exists, so a view restored from the cache keeps its saved center and
        // zoom.
        if (districtResult != null && districtResult.error == SearchResult.ERRORNO.NO_ERROR) {

            List<List<LatLng>> polyLines = districtResult.getPolylines();
            if (polyLines != null) {

                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                for (List<LatLng> polyline : polyLines) {

                    OverlayOptions ooPolyline11 = new PolylineOptions().width(3).points(polyline).dottedLine(false).color(getResources().getColor(R.color.dark_blue));
                    mBaiduMap.addOverlay(ooPolyline11);

                    for (LatLng latLng : polyline) {
                        builder.include(latLng);
                    }
                }

                //zoom to fit
                // 比例尺视野调整
                MapInfoCache mapInfoCache = WisdomFennonorApplication.getMapInfoCache(getContext());

                if (manualLoadMapData || mapInfoCache == null) {// 手动地图比例
                    // Cleared before refitting so that a later boundary result, such as one from a
                    // restore, does not refit the map again.
                    manualLoadMapData = false;
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                }

            }
        }
    }


    /**
     * Stores of type 4 get the battery pin; every other type gets the regular store pin.
     */
    private void showEbikeStoreMarker (EbikeStore ebikeStore) {

        if (ebikeStore.getType() == 4) {
            addMarkerByView(ebikeStore, batteryEbikeStoreMarkerbp);
        } else {
            addMarkerByView(ebikeStore, ebikeStoreMarkerbp);
        }


    }

    /**
     * Adds the marker at zIndex 8 with a grow animation and attaches the store as extra info,
     * which the marker click listener needs to open the detail.
     */
    private void addMarkerByView( EbikeStore ebikeStore, BitmapDescriptor ebikeStoreMarkerbp) {

        LatLng storeLatLng = new LatLng(ebikeStore.getLat(), ebikeStore.getLon());
        
        MarkerOptions storeMarkerOptions = new MarkerOptions().position(storeLatLng)
                .icon(ebikeStoreMarkerbp)
                .perspective(false)
                .zIndex(8);

        storeMarkerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);

        Marker marker =  (Marker) (mBaiduMap.addOverlay(storeMarkerOptions));

        Bundle bundle = new Bundle();
        bundle.putParcelable(MARKER_DATA, ebikeStore);
        marker.setExtraInfo(bundle);

    }


    // 如果在cache中没有，获取缓存用户的经纬度
    private void initLoction() {

        Activity activity = getActivity();
        if (activity != null) {

            MainActivity mainActivity = (MainActivity)activity;
            com.fennonor.car.model.Gps gps = mainActivity.getUserGps();

            if (gps != null && gps.getGcjLat() != 0 && gps.getGcjLon() != 0) {
                LatLng myLocll = new LatLng(gps.getGcjLat(), gps.getGcjLon());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(myLocll).zoom(19f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                locSuccess = true;
            }
        }
    }

    /**
     * Removes every overlay on the map, including store markers and the district boundary lines.
     */
    private void clearOverlay() {

        mBaiduMap.clear();

    }

    /**
     * Calls clearSub before wiping overlays, so a load that is still running does not add markers
     * after the clear.
     */
    private void clearData() {
        clearSub();

        clearOverlay();
    }

    /**
     * The badge view is registered with BadgeBus while the fragment is resumed and removed in
     * onPause.
     */
    @Override
    public void onResume() {

        mMapView.onResume();
        super.onResume();

        BadgeBus mBadgeBus = WisdomFennonorApplication.getBadgeBus(getContext());

        if (mBadgeBus != null) {
            mBadgeBus.add(msgBadge);
        }


    }

    @Override
    public void onPause() {
        // Caches the map state before mMapView.onPause, while the map's projection still reflects
        // the visible view.
        cacheMapInfo();
        mMapView.onPause();
        super.onPause();

        BadgeBus mBadgeBus = WisdomFennonorApplication.getBadgeBus(getContext());

        if (mBadgeBus != null) {
            mBadgeBus.remove(msgBadge);
        }

    }

    /**
     * Runs its teardown in this order: stop EventBus delivery, restart the host activity's
     * location client, stop and null this fragment's client so the my-location button no longer
     * works, turn off the location layer, and recycle the shared marker bitmaps.
     */
    @Override
    public void onDestroyView() {

        mMapView.setVisibility(View.INVISIBLE);

        super.onDestroyView();

        EventBus.getDefault().unregister(this);

        controlMainActivityLoc(false);

        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;
        }

        mBaiduMap.setMyLocationEnabled(false);

        if (null != ebikeStoreMarkerbp) {
            ebikeStoreMarkerbp.recycle();
            ebikeStoreMarkerbp = null;
        }

        if (null != batteryEbikeStoreMarkerbp) {
            batteryEbikeStoreMarkerbp.recycle();
            batteryEbikeStoreMarkerbp = null;
        }

        // The shrink to the circle is for this view only, and the map goes with its view.
        mHandler.removeCallbacksAndMessages(null);
        mMapView.onDestroy();
        mMapView = null;
    }


    /**
     * Receives every EventBus event posted as a plain object on the main thread and dispatches by
     * type. An Ebike opens the bike detail, a Filter updates the filter summary and zooms to 10,
     * and an EbikeStore opens the store detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDetail(Object object) {

        if (object instanceof  Ebike) {

            EbikeDetailFragment mEbikeDetailFragment = new EbikeDetailFragment();
            mEbikeDetailFragment.setEbike((Ebike)object);
            FragmentUtils.addFragment(getFragmentManager(),mEbikeDetailFragment,android.R.id.tabhost);

        }  else if (object instanceof Filter) {

            this.filterValueLayout.setVisibility(View.VISIBLE);
            this.btnFilter.setVisibility(View.GONE);
            mFilter =  (Filter)object;

            // A serial number takes priority; only without one is the summary built from mileage,
            // service time, network and fault state, each part followed by a space.
            if (!TextUtils.isEmpty(mFilter.getUeSn())) {
                filterValue.setText(mFilter.getUeSn());

            } else {
                StringBuilder stringBuilder = new StringBuilder();

                // Mileage is split at 10000 using the "万" unit: 25000 gives ">2万5000km" and 800
                // gives ">800km".
                if (mFilter.getMileage() > 0) {
                    if (mFilter.getMileage() >= 10000) {
                        stringBuilder.append(">" + mFilter.getMileage() / 10000 + "万" + mFilter.getMileage() % 10000 + "km");
                    } else if (mFilter.getMileage() > 0) {
                        stringBuilder.append(">" + mFilter.getMileage() % 10000 + "km");
                    }
                    stringBuilder.append(" ");
                }

                // Service time is counted in months and split into years: 30 gives ">2年6月" and 8
                // gives ">8月".
                if (mFilter.getServiceTime() > 0) {
                    if (mFilter.getServiceTime() >= 12) {
                        stringBuilder.append(">" + mFilter.getServiceTime() / 12 + "年" + mFilter.getServiceTime() % 12 + "月");
                    } else if (mFilter.getServiceTime() > 0) {
                        stringBuilder.append(">" + mFilter.getServiceTime() % 12 + "月");
                    }

                    stringBuilder.append(" ");
                }

                // Any network state other than all and online is labelled offline. The fault
                // branch below treats any state other than all and no-fault as faulty in the same
                // way.
                if (mFilter.getStatusNetwork() != Filter.STATUS_NETWORK_ALL) {
                    if (mFilter.getStatusNetwork() == Filter.STATUS_NETWORK_ONLINE) {
                        stringBuilder.append("在线");
                    } else {
                        stringBuilder.append("离线");
                    }
                    stringBuilder.append(" ");
                }

                if (mFilter.getStatusFault() != Filter.STATUS_FAULT_ALL) {
                    if (mFilter.getStatusFault() == Filter.STATUS_FAULT_NO) {
                        stringBuilder.append("无故障");
                    } else {
                        stringBuilder.append("有故障");
                    }

                    stringBuilder.append(" ");
                }

                filterValue.setText(stringBuilder.toString());
            }

            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(10f);
            mBaiduMap.animateMapStatus(msu);

        }  else if (object instanceof  EbikeStore) {

           EbikeStore ebikeStore  = (EbikeStore)object;

            EbikeStoreDetailFragment mEbikeDetailFragment = new EbikeStoreDetailFragment();
            mEbikeDetailFragment.setEbikeStore(ebikeStore);
            FragmentUtils.addFragment(getFragmentManager(),mEbikeDetailFragment,android.R.id.tabhost);

        }


    }


    /**
     * isStop true stops the host activity's location client and false starts it again. When the
     * fragment is detached the call does nothing. The cast expects the host to be MainActivity.
     */
    private void controlMainActivityLoc(boolean isStop) {

        if (getActivity() != null) {

            if (isStop) {
                MainActivity mainActivity = (MainActivity) getActivity();

                if (mainActivity.getLocClient() != null) {
                    mainActivity.getLocClient().stop();
                }
            } else {
                MainActivity mainActivity = (MainActivity) getActivity();

                if (mainActivity.getLocClient() != null) {
                    mainActivity.getLocClient().start();
                }
            }
        }

    }

    public void getScreenBounds() {



    }


    // 便存屏幕中心的经纬度，供下次进入地图是恢复到上次的位置(纬度 经度，缩放)
    private void cacheMapInfo() {

        Projection projection = mBaiduMap.getProjection();

        if (projection != null) {

            LatLng centerLatLng = projection.fromScreenLocation(centerPoint);

            MapInfoCache mapInfoCache = new MapInfoCache();
            mapInfoCache.setCurrentCity(currentCity);
            mapInfoCache.setEbikeStoreList(ebikeStoreList);
            mapInfoCache.setCenterLatLng(centerLatLng);
            mapInfoCache.setZoom(mBaiduMap.getMapStatus().zoom);

            WisdomFennonorApplication.setMapInfoCache(getContext(), mapInfoCache);

        }
    }

    // cityName 首次进入地图时不传，此时优先使用地图信息缓存，否则按用户位置所在城市显示；manualLoad 是否手动切换城市
    private void showCityEbikeStore(@Nullable String cityName, boolean manualLoad) {

        // Set before any loading so the district result that follows knows whether to fit the map
        // to the city. When no city is given, no cache exists and the GPS has no city, nothing is
        // loaded.
        manualLoadMapData = manualLoad;

        if (!TextUtils.isEmpty(cityName)) {

            setToolbarTitle(cityName);
            loadEbikeStoresByCity(cityName, manualLoad);

        } else {

            if (getActivity() != null) {
                gps = ((MainActivity)getActivity()).getUserGps();
            }

            MapInfoCache mapInfoCache = WisdomFennonorApplication.getMapInfoCache(getContext());

            if (mapInfoCache  != null) {
                resumeFromMapInfoCache();
            } else if (gps != null && !TextUtils.isEmpty(gps.getCity())) {
                setToolbarTitle(gps.getCity());
                loadEbikeStoresByCity(gps.getCity(), manualLoad);
            }

        }

    }

    /**
     * Written by showCityEbikeStore, then read and cleared by onGetDistrictResult.
     */
    boolean manualLoadMapData;

    /**
     * Restores the center and then the zoom as two separate animations. It then searches the
     * cached city's boundary again to redraw its lines and redraws the cached stores, skipping any
     * with a zero latitude or longitude. When the cache has no center, nothing is restored and
     * currentCity and ebikeStoreList stay unchanged.
     */
    private void resumeFromMapInfoCache() {

            MapInfoCache mapInfoCache = WisdomFennonorApplication.getMapInfoCache(getContext());

            if (mapInfoCache != null && mapInfoCache.getCenterLatLng() != null) {

                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(mapInfoCache.getCenterLatLng());
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(mapInfoCache.getZoom());
                mBaiduMap.animateMapStatus(msu);

                currentCity = mapInfoCache.getCurrentCity();
                if (!TextUtils.isEmpty(currentCity)) {

                    setToolbarTitle(currentCity);

                    mDistrictSearch.searchDistrict(new DistrictSearchOption().cityName(currentCity));
                }

                ebikeStoreList = mapInfoCache.getEbikeStoreList();
                if (ebikeStoreList != null && ebikeStoreList.size() > 0) {  // 缓存中有当前城市内网点显示

                    Observable.from(mapInfoCache.getEbikeStoreList())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<EbikeStore>() {

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                            }

                                @Override
                                public void onNext(EbikeStore ebikeStore) {

                                if (ebikeStore != null && ebikeStore.getLat() != 0 && ebikeStore.getLon() != 0) {
                                    showEbikeStoreMarker(ebikeStore);
                                }
                            }
                    });
                }

            }


    }

    @Override
    public void onStop() {
        // This fragment's location client stops while the fragment is not started and resumes in
        // onStart, so fixes arrive only while the fragment is visible.
        super.onStop();
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mLocClient != null) {
            mLocClient.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // mMapView is set to null here or in onDestroyView. The location listener checks it and
        // ignores fixes that arrive afterwards.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }

        // The map view is destroyed here only when onDestroyView has not already destroyed it and
        // set it to null.
        mDistrictSearch.destroy();
    }

    /**
     * Turns mFilter into nullable query values, where null means no constraint. A mileage or
     * service time of 0, an empty serial number, or an "all" status each leaves its value null,
     * and so does a missing filter.
     */
    private void loadEbikesByFilter(String bounds) {

        String ccuSn = null;
        String mileage = null;
        String serviceTime = null;
        Boolean fault = null;
        Boolean onLine = null;

        if (mFilter != null) {
            if (!TextUtils.isEmpty(mFilter.getUeSn())) {
                ccuSn = mFilter.getUeSn();
            }

            if (mFilter.getMileage() > 0) {
                mileage = String.valueOf(mFilter.getMileage());
            }

            if (mFilter.getServiceTime() > 0) {
                serviceTime = String.valueOf(mFilter.getServiceTime());
            }

            if (mFilter.getStatusFault() == Filter.STATUS_FAULT_NO) {
                fault = false;
            } else if (mFilter.getStatusFault() == Filter.STATUS_FAULT_YES) {
                fault = true;
            }

            if ( mFilter.getStatusNetwork() == Filter.STATUS_NETWORK_ONLINE) {
                onLine = true;
            } else if (mFilter.getStatusNetwork() == Filter.STATUS_NETWORK_OFFLINE) {
                onLine = false;
            }

        }

        loadEbikes(bounds, ccuSn, mileage,serviceTime,fault,onLine);
    }

    /**
     * Clears the current markers and subscriptions before loading stores for the given bounds
     * string.
     */
    private void loadTabData(String bounds) {

        clearData();

       if (TextUtils.isEmpty(filterValue.getText())) {
            btnFilter.setVisibility(View.GONE);
       } else {
           this.filterValueLayout.setVisibility(View.GONE);
       }

       loadEbikeStores(bounds); // 查询网点
    }

    /**
     * Prepends a single zero byte to faultBytes before converting, so 3 input bytes become 4.
     * Returns null when the conversion throws.
     */
    private RK4103Fault parseFault(byte[] faultBytes) {

        RK4103Fault fault = null;
        try {

            fault = RkFieldConverter.bytes2entity(new RK4103Fault(),ByteConvert.byteMerger(new byte[]{0}, faultBytes));

        } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
            e.printStackTrace();
        }

        return fault;

    }

    private void showEbikeMarker(Ebike ebike) {

    }


    private void showEbikeUserMarker(EbikeUser ebikeUser) {

    }



    // 获取用户位置
    private void locUser() {

        new RkPermission.Builder(EbikeStoresFragment.this)
                .permissions(RkPermission.LOCATION_PERMISSION)
                .noPermissionMsg(getString(R.string.permission_location_refuse_tips1))
                .rationaleMsg(getString(R.string.permission_location_rationale_tips1))
                .obtainPermissionCallback(new ObtainPermissionCallback() {
                    @Override
                    public void doWhatYouWant() {

                        // 开启定位图层
                        myListener = new MyLocationListenner(EbikeStoresFragment.this);

                        mBaiduMap.setMyLocationEnabled(true);


                        // 自定义定位图层的精度圈颜色
                        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,false, null ,getResources().getColor(R.color.alph_30_dark_blue), getResources().getColor(R.color.transparent));
                        mBaiduMap.setMyLocationConfigeration(myLocationConfiguration);
                        mLocClient = new LocationClient(getActivity());
                        mLocClient.registerLocationListener(myListener);
                        LocationClientOption option = new LocationClientOption();
                        option.setOpenGps(true);
                        option.setCoorType("bd09ll");
                        option.setScanSpan(500);
                        mLocClient.setLocOption(option);
                        mLocClient.start();
                    }
                })
                .obtain();


    }

    private void initMapStatus() {

        // Zooms to level 15 and keeps the current center.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);

        mBaiduMap.animateMapStatus(msu);
    }


    /**
     * Flattens the response list into single bikes on the io thread, or into an empty stream when
     * the response or its list is null. Each response clears mGeoPointsList, or creates it if it
     * is null. Bikes are handled on the main thread and skipped when a coordinate is 0, and
     * completion notifies onDataChangeStatusListener.
     */
    private void loadEbikes(String bound, String ccuSn, String mileage, String serviceTime, Boolean fault, Boolean onLine) {

        addSub(RKServices.getUeService().getEbikes(getContext(), bound, ccuSn, mileage, serviceTime, fault, onLine, "1", "999").subscribeOn(Schedulers.io())
                .flatMap(new Func1<GetEbikesResp, Observable<Ebike>>() {
                    @Override
                    public Observable<Ebike> call(GetEbikesResp getEbikesResp) {

                        Observable observable ;

                        if (getEbikesResp != null && getEbikesResp.getList() != null) {

                            List<Ebike> ebikes = getEbikesResp.getList();

                            if (mGeoPointsList != null) {
                                mGeoPointsList.clear();
                            } else {
                                mGeoPointsList = new ArrayList<>();
                            }

                            observable = Observable.from(ebikes);

                        } else {
                            observable = Observable.empty();
                        }

                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Ebike>() {


                    @Override
                    public void onCompleted() {

                        if (onDataChangeStatusListener != null) {
                            onDataChangeStatusListener.onDataChangeComplete();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Ebike ebike) {

                        if (ebike != null && ebike.getLat() != 0 && ebike.getLon() != 0) {

                            showEbikeMarker(ebike);

                        }


                    }
                }));
    }

    /**
     * Follows the same flow as loadEbikes for bike users: a null response gives an empty stream,
     * items with a zero coordinate are skipped, and completion notifies the listener.
     */
    private void loadEbikeUsers(String bound) {

        addSub(RKServices.getUserService().getEbikeUsers(getContext(), bound, "1", "999").subscribeOn(Schedulers.io())
                .flatMap(new Func1<GetEbikeUsersResp, Observable<EbikeUser>>() {
                    @Override
                    public Observable<EbikeUser> call(GetEbikeUsersResp getEbikeUsersResp) {

                        Observable observable ;

                        if (getEbikeUsersResp != null && getEbikeUsersResp.getList() != null) {

                            observable = Observable.from(getEbikeUsersResp.getList());

                        } else {
                            observable = Observable.empty();
                        }

                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EbikeUser>() {


                    @Override
                    public void onCompleted() {

                        if (onDataChangeStatusListener != null) {
                            onDataChangeStatusListener.onDataChangeComplete();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(EbikeUser ebikeUser) {

                        if (ebikeUser != null && ebikeUser.getLat() != 0 && ebikeUser.getLon() != 0) {

                            showEbikeUserMarker(ebikeUser);

                        }
                    }
                }));
    }


    /**
     * Adds a marker for each store within the bounds string, skipping null stores and stores with
     * a zero coordinate. A null response or list produces no markers.
     */
    private void loadEbikeStores(String bound) {


        addSub(RKServices.getUserService().getEbikeStores(getContext(), bound, "1", "999")
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<GetEbikeStoresResp, Observable<EbikeStore>>() {
                    @Override
                    public Observable<EbikeStore> call(GetEbikeStoresResp getEbikeStoresResp) {

                        Observable observable ;

                        if (getEbikeStoresResp != null && getEbikeStoresResp.getList() != null) {

                            observable = Observable.from(getEbikeStoresResp.getList());
                        } else {
                            observable = Observable.empty();
                        }

                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EbikeStore>() {


                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(EbikeStore ebikeStore) {
                        if (ebikeStore != null && ebikeStore.getLat() != 0 && ebikeStore.getLon() != 0) {

                             showEbikeStoreMarker(ebikeStore);

                        }
                    }
                }));
    }


    /**
     * Appends "市" to the city name because city names reach this method without it; the location
     * listener, for one, strips it. doOnSubscribe runs on the subscribing thread before the
     * request, so the old markers are cleared and the boundary search starts at once. The list is
     * stored on the io thread and the markers are added on the main thread.
     */
    private void loadEbikeStoresByCity(final String city, final boolean manualLoad) {

        addSub(RKServices.getUserService().getEbikeStoresByCity(getContext(), city + "市", "1", "999")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                        currentCity = city;
                        ebikeStoreList = null;

                        clearOverlay();
                        mDistrictSearch.searchDistrict(new DistrictSearchOption().cityName(city));


                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<GetEbikeStoresResp, Observable<EbikeStore>>() {
                    @Override
                    public Observable<EbikeStore> call(GetEbikeStoresResp getEbikeStoresResp) {
                        ebikeStoreList = getEbikeStoresResp.getList();

                        return Observable.from(ebikeStoreList);
                    }
                })

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EbikeStore>() {


                    @Override
                    public void onCompleted() {

                        // Only a manual city change reports a city with no stores. Automatic loads
                        // stay silent.
                        if (manualLoad &&
                                (ebikeStoreList == null || ebikeStoreList.size() == 0)) {

                            showAlertDialog(getActivity(), "当前城市没有网点");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);

                    }

                    @Override
                    public void onNext(EbikeStore ebikeStore) {
                        if (ebikeStore != null && ebikeStore.getLat() != 0 && ebikeStore.getLon() != 0) {

                            showEbikeStoreMarker(ebikeStore);

                        }

                    }
                }));
    }

    /**
     * Cluster item that pairs a position and a type code with a bundle. getBitmapDescriptor maps
     * each type code to a drawable, so codes 5 and 6 share the store pin. Any code without a
     * constant, such as 9, falls through to the default pin, and each call creates a new
     * descriptor.
     */
    public class MyClusterItem implements ClusterItem {

        private static final int CAR_ITEM_B = 0;
        private static final int CAR_ITEM_G = 1;

        private static final int CAR_ITEM_B_F = 2;
        private static final int CAR_ITEM_G_F = 3;

        private static final int CAR_ITEM_USER = 4;

        private static final int CAR_ITEM_STORE_AUTH = 5;

        private static final int CAR_ITEM_STORE_UNAUTH = 6;

        private static final int CAR_ITEM_STORE_MT = 7;

        private static final int CAR_ITEM_STORE_ELM = 8;

        private static final int CAR_ITEM_B_OFFLINE = 10;
        private static final int CAR_ITEM_G_OFFLINE = 11;

        private static final int CAR_ITEM_B_F_OFFLINE = 12;
        private static final int CAR_ITEM_G_F_OFFLINE = 13;


        private final LatLng mPosition;
        private int itemType;
        private Bundle bundle;


        public MyClusterItem(LatLng latLng, int itemType, Bundle bundle) {
            mPosition = latLng;
            this.itemType =  itemType;
            this.bundle = bundle;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        public Bundle getBundle() { return bundle;}

        @Override
        public BitmapDescriptor getBitmapDescriptor() {

            return itemType  == CAR_ITEM_B ? BitmapDescriptorFactory.fromResource(R.drawable.car_loc_b) :

                    itemType == CAR_ITEM_G ? BitmapDescriptorFactory.fromResource(R.drawable.car_loc_g) :

                        itemType == CAR_ITEM_B_F ? BitmapDescriptorFactory.fromResource(R.drawable.car_loc_fault_b) :

                            itemType == CAR_ITEM_G_F ? BitmapDescriptorFactory.fromResource(R.drawable.car_loc_fault_g) :

                                itemType == CAR_ITEM_USER ? BitmapDescriptorFactory.fromResource(R.drawable.ebike_user) :

                                    itemType == CAR_ITEM_STORE_AUTH ? BitmapDescriptorFactory.fromResource(R.drawable.map_pins_ebikestore) :

                                        itemType == CAR_ITEM_STORE_UNAUTH ? BitmapDescriptorFactory.fromResource(R.drawable.map_pins_ebikestore) :

                                            itemType == CAR_ITEM_B_OFFLINE ? BitmapDescriptorFactory.fromResource(R.drawable.car_loc_b_offline) :
                                                    itemType == CAR_ITEM_G_OFFLINE ? BitmapDescriptorFactory.fromResource(R.drawable.car_loc_g_offline) :
                                                            itemType == CAR_ITEM_B_F_OFFLINE ? BitmapDescriptorFactory.fromResource(R.drawable.car_loc_fault_b_offline) :
                                                             itemType == CAR_ITEM_G_F_OFFLINE ? BitmapDescriptorFactory.fromResource(R.drawable.car_loc_fault_g_offline) :
                                                                itemType == CAR_ITEM_STORE_MT ? BitmapDescriptorFactory.fromResource(R.drawable.mt) :
                                                                    itemType == CAR_ITEM_STORE_ELM ? BitmapDescriptorFactory.fromResource(R.drawable.elm) :
                                                                      BitmapDescriptorFactory.fromResource(R.drawable.map_pins);


        }

    }

    /**
     * 定位SDK监听函数
     */
    public static class MyLocationListenner implements BDLocationListener {

        private WeakReference<EbikeStoresFragment> ref = null;

        public MyLocationListenner(EbikeStoresFragment homeFragment) {

            if (homeFragment != null) {
                 this.ref =  new WeakReference<>(homeFragment);
           }
        }

        /**
         * Ignores a fix when it is null, has a zero coordinate, or arrives after the map view was
         * set to null. A valid fix updates both static fields and the location layer with a fixed
         * direction of 100. When the my-location button was pressed, the same fix recenters the
         * map and stores the city without its "市" suffix in gps, creating it if needed; the city
         * picker then receives that city as its "CITY" extra.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (this.ref != null) {

                EbikeStoresFragment homeFragment = this.ref.get();

                if (homeFragment != null) {
                    // map view 销毁后不在处理新接收的位置
                    if (location == null || homeFragment.mMapView == null || location.getLatitude() == 0 || location.getLongitude() == 0) {

                        return;
                    }

                    locSuccess = true;

                    userLocation = location;

                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                                    // 此处设置开发者获取到的方向信息，顺时针0-360
                                    .direction(100).latitude(location.getLatitude())
                                    .longitude(location.getLongitude()).build();

                    homeFragment.mBaiduMap.setMyLocationData(locData);
                    if (homeFragment.isPressLoction) {
                        homeFragment.isPressLoction = false;

                        LatLng myLocll = new LatLng(location.getLatitude(), location.getLongitude());
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(myLocll);

                      homeFragment.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                        if (!TextUtils.isEmpty(location.getCity())) {

                            // 去掉城市名中的“市”字
                            String city = location.getCity().replace("市", "");

                            if (homeFragment.gps == null) {
                                homeFragment.gps = new Gps();
                            }

                            homeFragment.gps.setCity(city);

                        }

                    }
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 112 is the city picker: a successful pick with data loads that city as a manual
        // change, which fits the map to the city and reports an empty city.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {

            if (data != null) {

                String city = data.getStringExtra("picked_city");
                showCityEbikeStore(city, true);
            }

        } else if (requestCode == ApplyForVipActivity.APPLYFOR_VIP_REQUEST_CODE) { // 重新获取用户权限

            initUserRole();
        }
    }


    // 移动到指定的网点
    public void moveMapByOneEbikeStore(EbikeStore ebikeStore) {

        LatLng storeLatLng = new LatLng(ebikeStore.getLat(), ebikeStore.getLon());

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(storeLatLng).zoom(18f);

        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));


    }


}
