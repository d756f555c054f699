/*
 * Lets the user pick an address by panning a Baidu map under a fixed center pin. Whenever the map
 * first loads or stops moving, the pin bounces and the map point under the screen center is
 * reverse-geocoded. The result is kept in addressResult and shown in the name and address labels.
 * A location client recenters the map on each fix it delivers, and each recenter in turn triggers
 * a fresh geocode. The user either confirms the center address or opens AddressListActivity to
 * pick a nearby POI. Both paths return an EbikeStoreAddress through setResult and finish.
 */
package com.fennonor.car.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fennonor.car.R;
import com.fennonor.car.model.EbikeStoreAddress;
import com.fennonor.car.utils.ToastUtil;

import java.lang.ref.WeakReference;

public class AddressSelectedActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    public static final int ADDRESS_SELECTED_REQUEST_CODE = 112;

    /**
     * Bundle key under which the last reverse-geocode result is passed to AddressListActivity.
     */
    public static final String ADDRESS_RESULT = "ADDRESS_RESULT";

    /**
     * Extra key for the EbikeStoreAddress in the result intent, used by both confirmAddress and
     * onActivityResult.
     */
    public static final String EBIKE_STORE_ADDRESS = "EBIKE_STORE_ADDRESS";
    /**
     * Shows the geocoded address; confirmAddress copies its current text into the result.
     */
    @BindView(R.id.name)
    TextView name;
    /**
     * Shows the semantic description; confirmAddress copies it into addressDetail.
     */
    @BindView(R.id.address)
    TextView address;
    /**
     * Pin drawn over the map center, bounced after each map move.
     */
    @BindView(R.id.mapCenterPin)
    ImageView mapCenterPin;

    @BindView(R.id.mMapView)
    MapView mMapView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    // 定位相关
    LocationClient mLocClient;

    /**
     * Holds the activity only weakly.
     */
    public MyLocationListenner myListener;

    protected BaiduMap mBaiduMap;
    /**
     * Created in initMap and destroyed in onDestroy.
     */
    GeoCoder mSearch = null;

    /**
     * Last successful reverse-geocode result. It is null until the first one succeeds, and a
     * failed lookup leaves the previous value in place.
     */
    ReverseGeoCodeResult addressResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_select);
        ButterKnife.bind(this);

        initToolbar(toolbar);

        initMap();
    }

    /**
     * The MapView is paused before the activity's own pause handling.
     */
    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Lifts the pin 40 px over 300 ms, then drops it back with a bounce over 800 ms, about 1.1 s
     * in all. setFillAfter keeps the pin at the end offset of the rise, so it does not snap back
     * before the drop starts.
     */
    private void mapCenterPinAnimation() {
        TranslateAnimation up = new TranslateAnimation(0, 0, 0, -40);
        up.setFillAfter(true);
        up.setDuration(300);
        up.setInterpolator(new LinearInterpolator());
        up.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TranslateAnimation down = new TranslateAnimation(0, 0, -40, 0);
                down.setFillAfter(true);
                down.setInterpolator(new BounceInterpolator());
                down.setDuration(800);
                mapCenterPin.startAnimation(down);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mapCenterPin.startAnimation(up);
    }

    private void initMap(){
        this.mBaiduMap = mMapView.getMap();

        mMapView.showZoomControls(true);
        mMapView.showScaleControl(false);
        // Pads the bottom of the MapView's child at index 2 by 500 px. This depends on the SDK's
        // child order, and getChildAt returns null if fewer than three children exist.
        View child = mMapView.getChildAt(2);
        child.setPadding(0, 0, 0, 500);

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            // Fires after any pan, zoom or animated move ends, including the ones made by the
            // location listener. The geocode answer arrives in onGetReverseGeoCodeResult.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                mapCenterPinAnimation();
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(getCenterLatLng()));
            }
        });

        // Runs the same bounce and geocode once the map first loads, so the labels fill before the
        // user touches the map.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapCenterPinAnimation();
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(getCenterLatLng()));
            }
        });

        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // Geocode answers are delivered to this activity's OnGetGeoCoderResultListener methods.
        mSearch.setOnGetGeoCodeResultListener(this);

        myListener = new MyLocationListenner(this);
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(100);
        mLocClient.setLocOption(option);
        // Each fix delivered to myListener recenters and zooms the map, which leads to a new
        // geocode of the center.
        mLocClient.start();
    }

    /**
     * Converts the pixel at half the screen width and (height - 60) / 2 into map coordinates
     * through the current projection. For example, a 1080x1920 screen gives (540, 930).
     */
    private LatLng getCenterLatLng() {
        Point point = new Point(MainActivity.screenWidth/2, (MainActivity.screenHeigh-60)/2);
        Projection pj = mBaiduMap.getProjection();
        return pj.fromScreenLocation(point);
    }

    /**
     * Static and holding a WeakReference, so the registered listener does not keep a finished
     * activity reachable.
     */
    public static class MyLocationListenner implements BDLocationListener {
        //弱引用 持有
        private WeakReference<AddressSelectedActivity> ref;

        public MyLocationListenner(AddressSelectedActivity addressSelectedActivity){
            if(addressSelectedActivity != null){
                ref = new WeakReference<>(addressSelectedActivity);
            }
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            if(ref != null){
                AddressSelectedActivity addressSelectedActivity = ref.get();

                // mMapView is set to null in onDestroy, so a late fix is dropped here.
                if (addressSelectedActivity != null && location != null && addressSelectedActivity.mMapView != null) {
                    // A fix with latitude or longitude exactly 0 is treated as no position and
                    // ignored.
                    if (location.getLatitude() != 0 && location.getLongitude() != 0) {

                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(location.getRadius())
                                .direction(100).latitude(location.getLatitude())
                                .longitude(location.getLongitude()).build();
                        addressSelectedActivity.mBaiduMap.setMyLocationData(locData);
                        LatLng myLocll = new LatLng(location.getLatitude(), location.getLongitude());

                        MapStatus.Builder builder = new MapStatus.Builder();
                        // Animates to zoom 19 on the fix. When the animation ends,
                        // onMapStatusChangeFinish geocodes the new center.
                        builder.target(myLocll).zoom(19);
                        addressSelectedActivity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    }
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Click handler that asks the client for a fresh fix, which myListener then handles like any
     * other.
     */
    public void locUser(View view){
        if (mLocClient != null) {
            mLocClient.requestLocation();
        }
    }

    /**
     * Builds the result from the last geocode and the label text. If no geocode has succeeded yet,
     * lat, lon, county, province and city stay unset and only the two text fields are filled.
     */
    public void confirmAddress(View view){
        EbikeStoreAddress ebikeStoreAddress = new EbikeStoreAddress();

        if(addressResult != null) {
            ebikeStoreAddress.setLat(addressResult.getLocation().latitude);
            ebikeStoreAddress.setLon(addressResult.getLocation().longitude);

            ReverseGeoCodeResult.AddressComponent addressComponent = addressResult.getAddressDetail();

            ebikeStoreAddress.setCounty(addressComponent.countryName);
            ebikeStoreAddress.setProvince(addressComponent.province);
            ebikeStoreAddress.setCity(addressComponent.city);
        }

        ebikeStoreAddress.setAddress(name.getText().toString());
        ebikeStoreAddress.setAddressDetail(address.getText().toString());


        Intent intent = new Intent();
        intent.putExtra(EBIKE_STORE_ADDRESS, ebikeStoreAddress);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Opens the nearby-address list seeded with the last geocode result. Without one, it shows a
     * toast instead.
     */
    public void showAddressList(View view){
        if(addressResult != null){
            Intent intent = new Intent(this, AddressListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable(ADDRESS_RESULT, addressResult);
            intent.putExtras(bundle);
            startActivityForResult(intent, AddressListActivity.ADDRESS_LIST_REQUEST_CODE);
        }else{
            ToastUtil.showInfoToast(this, "没有附近的地址信息", ToastUtil.Position.TOP);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a null or failed result, it shows a toast and keeps the old addressResult and labels
        // unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        addressResult = result;

        name.setText(result.getAddress());
        address.setText(result.getSematicDescription());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Takes the picked PoiInfo from the "POIINFO" extra. Its address becomes the address,
            // its name becomes addressDetail, and the region fields come from the last center
            // geocode rather than from the POI.
            case AddressListActivity.ADDRESS_LIST_REQUEST_CODE:
                if (resultCode == RESULT_OK) {

                    PoiInfo poiInfo = data.getParcelableExtra("POIINFO");

                    EbikeStoreAddress ebikeStoreAddress = new EbikeStoreAddress();

                    ebikeStoreAddress.setLat(poiInfo.location.latitude);
                    ebikeStoreAddress.setLon(poiInfo.location.longitude);
                    ebikeStoreAddress.setAddress(poiInfo.address);
                    ebikeStoreAddress.setAddressDetail(poiInfo.name);


                    if (addressResult != null) {
                        ReverseGeoCodeResult.AddressComponent addressComponent = addressResult.getAddressDetail();

                        ebikeStoreAddress.setCounty(addressComponent.countryName);
                        ebikeStoreAddress.setProvince(addressComponent.province);
                        ebikeStoreAddress.setCity(addressComponent.city);
                    }

                    Intent intent = new Intent();
                    intent.putExtra(EBIKE_STORE_ADDRESS, ebikeStoreAddress);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Location updates stop first so no fix reaches a destroyed map. mMapView is then nulled,
     * which makes the listener skip any late callback.
     */
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();

        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mSearch.destroy();
        mMapView = null;
        super.onDestroy();
    }

}
