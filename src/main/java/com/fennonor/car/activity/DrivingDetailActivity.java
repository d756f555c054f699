/*
 * Shows one recorded ride. Its summary figures and addresses come from the DrivingRecord passed in
 * the intent, and its route is fetched from the server and drawn on a Baidu map. onCreate sets up
 * the see-through system bars, the map, the font and the texts, reads the screen size, then starts
 * getDrivingDetail, whose success path hands the points to viewTrack. viewTrack stores the
 * converted points in mGeoPointsList, which showBottomSheetLayout reuses to refit the map each
 * time a map tap slides the bottom sheet out or back. The map view's lifecycle and the two marker
 * bitmaps are tied to the activity's pause, resume and destroy.
 */
package com.fennonor.car.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.model.RideRecordDetail;
import com.dalbetia.rkserverapi.resp.RideRecordDetailResp;
import com.fennonor.car.R;
import com.fennonor.car.model.DrivingRecord;
import com.fennonor.car.utils.BusinessCommon;
import com.fennonor.car.utils.Common;
import com.fennonor.car.utils.MapUtil;
import com.fennonor.car.utils.StatusBarModeUtils;
import com.fennonor.car.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class DrivingDetailActivity extends BaseActivity {
    @BindView(R.id.mMapView)
    MapView mMapView;
    @BindView(R.id.milesText)
    TextView milesText;//行驶里程
    @BindView(R.id.timeText)
    TextView timeText;//耗时
    @BindView(R.id.maxSpeedText)
    TextView maxSpeedText;//最大速度
    @BindView(R.id.avgSpeed)
    TextView avgSpeed;//平均速度
    @BindView(R.id.startAddress)
    TextView startAddress;
    @BindView(R.id.endAddress)
    TextView endAddress;
    @BindView(R.id.startEndTimeText)
    TextView startEndTimeText;
    @BindView(R.id.toolbarLayout)
    LinearLayout toolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.largeRoundView)
    View largeRoundView;
    /**
     * Read from the intent in onCreate and dereferenced without a check there and in later
     * methods, so the caller must supply the DRIVING_RECORD extra.
     */
    private DrivingRecord drivingRecord;
    private BaiduMap mBaiduMap;
    /**
     * Route points in Baidu coordinates, filled by viewTrack and reused for each map fit.
     */
    private List<LatLng> mGeoPointsList;
    private BitmapDescriptor bdStart = null;
    private BitmapDescriptor bdEnd = null;
    private Typeface typeFace;
    /**
     * Screen size in pixels, from initDisplayInfo; the width sets the extra values passed to
     * MapUtil.animateBounds.
     */
    int screenWidth;
    int screenHeigh;
    @BindView(R.id.bottomSheetLayout)
    LinearLayout bottomSheetLayout;
    /**
     * True while the bottom sheet is on screen; each map tap flips it in showBottomSheetLayout.
     */
    boolean isShow = true;
    private ViewPropertyAnimator bottomArrowAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_detail);
        ButterKnife.bind(this);
        initWhiteArrowToolbar(toolbar);
        transparentStatusBar();
        StatusBarModeUtils.setStatusMode(this, false);
        // On API 21 and up, transparentStatusBar lets content extend under the navigation bar, so
        // the root gets bottom padding equal to that bar's height; the padding is applied on older
        // versions too.
        findViewById(R.id.cl).setPadding(0,0,0,getNavigationBarHeight());
        drivingRecord = getIntent().getParcelableExtra("DRIVING_RECORD");
        mBaiduMap = mMapView.getMap();
        mGeoPointsList = new ArrayList<>();
        bdStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_start);
        bdEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_end);
        // Zoom level 13 holds until viewTrack fits the map to the route.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(13.0f);
        mBaiduMap.setMapStatus(msu);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/pt_din_condensed_cyrillic.ttf");
        milesText.setTypeface(typeFace);
        timeText.setTypeface(typeFace);
        maxSpeedText.setTypeface(typeFace);
        avgSpeed.setTypeface(typeFace);

        if (!TextUtils.isEmpty(drivingRecord.getMiles())) {
            // Miles are shown with one decimal, so "12.36" becomes "12.4".
            milesText.setText(String.format("%.1f", Double.parseDouble(drivingRecord.getMiles())));
        }
        if (!TextUtils.isEmpty(drivingRecord.getTakingTime())) {
            timeText.setText(drivingRecord.getTakingTime());
        }
        if (!TextUtils.isEmpty(drivingRecord.getMaxSpeed())) {
            // Speeds are cut to whole numbers, not rounded: "45.9" shows as "45", and the same
            // holds for the average speed below.
            maxSpeedText.setText(String.valueOf((int) Double.parseDouble(drivingRecord.getMaxSpeed())));
        }
        if (!TextUtils.isEmpty(drivingRecord.getSpeed())) {
            avgSpeed.setText(String.valueOf((int) Double.parseDouble(drivingRecord.getSpeed())));
        }
        if (!TextUtils.isEmpty(drivingRecord.getStartAddress())) {
            startAddress.setText(drivingRecord.getStartAddress());
        }
        if (!TextUtils.isEmpty(drivingRecord.getEndAddress())) {
            endAddress.setText(drivingRecord.getEndAddress());
        }
        // The background image and the title both come from BusinessCommon, based on the record.
        largeRoundView.setBackgroundResource(BusinessCommon.getRidingImage(drivingRecord));
        startEndTimeText.setText(getStartEndTime());
        setTitle(getString(BusinessCommon.getRideTitle(drivingRecord)));
        // The map view's second child is hidden only when it is an image or a zoom control, so
        // other child types stay visible.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        // Any tap on the map or on a point of interest toggles the bottom sheet.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                showBottomSheetLayout();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                showBottomSheetLayout();
                return false;
            }
        });
        // The screen size is read before the request starts, so it is set before any response
        // reaches viewTrack.
        initDisplayInfo();
        getDrivingDetail();
    }


    private void initDisplayInfo() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeigh = dm.heightPixels;
    }

    /**
     * When the sheet is shown, it slides down by its own height in 350 ms and the map refits with
     * no extra values. Otherwise it slides back to zero with a slight overshoot, and the map
     * refits with two thirds and one third of the screen width, which is 720 and 360 on a
     * 1080-pixel screen.
     */
    private void showBottomSheetLayout() {
        if (isShow) {
            MapUtil.animateBounds(mMapView, mGeoPointsList);
            isShow = false;
            AnimatorSet animatorSet = new AnimatorSet();
            ValueAnimator transAnim = ObjectAnimator.ofFloat(bottomSheetLayout, "translationY", new float[]{0f, bottomSheetLayout.getHeight()});
            transAnim.setDuration(350);
            animatorSet.play(transAnim);
            animatorSet.start();
        } else {
            MapUtil.animateBounds(mMapView, mGeoPointsList, screenWidth * 2 / 3, screenWidth / 3);
            isShow = true;
            AnimatorSet animatorSet = new AnimatorSet();
            ValueAnimator transAnim = ObjectAnimator.ofFloat(bottomSheetLayout, "translationY", new float[]{bottomSheetLayout.getHeight(), 0f});
            transAnim.setDuration(350);
            transAnim.setInterpolator(new OvershootInterpolator(0.8f));
            animatorSet.play(transAnim);
            animatorSet.start();
        }
    }


    /**
     * Asks the server for the ride's points by the record's UeSn and its start and end times,
     * behind a progress dialog that every outcome closes. State 0 with a non-empty data list draws
     * the track; an empty list leaves the map as it is, and any other state shows the server
     * message or a generic network toast.
     */
    private void getDrivingDetail() {
        addSub(RKServices.getUeService()
                .getRideRecordDetail(this, drivingRecord.getUeSn(), drivingRecord.getsTime(), drivingRecord.geteTime())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog("加载中");
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RideRecordDetailResp>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   cancelProgressDialog();
                                   ToastUtil.showInfoToast(DrivingDetailActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                               }

                               @Override
                               public void onNext(RideRecordDetailResp rideRecordDetailResp) {
                                   cancelProgressDialog();
                                   if (rideRecordDetailResp != null && rideRecordDetailResp.getState() ==
                                           0) {
                                       List<RideRecordDetail> rideRecordDetails = rideRecordDetailResp.getData5();
                                       if (rideRecordDetails != null && rideRecordDetails.size() > 0) {
                                           viewTrack(rideRecordDetails);
                                       }
                                   } else if (rideRecordDetailResp != null && !TextUtils.isEmpty(rideRecordDetailResp.getMessage
                                           ())) {
                                       ToastUtil.showInfoToast(DrivingDetailActivity.this, rideRecordDetailResp.getMessage(), ToastUtil.Position.TOP);
                                   } else {
                                       ToastUtil.showInfoToast(DrivingDetailActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                                   }
                               }
                           }
                ));
    }


    /**
     * Builds the time span text. When both dates are known and equal, the date is written once, as
     * "D HM1~HM2"; otherwise each side gets its own date, as "D1 HM1~D2 HM2". A missing time
     * leaves its date and time empty, which also forces the two-date form.
     */
    private String getStartEndTime() {
        String sTime = drivingRecord.getsTime();
        String eTime = drivingRecord.geteTime();
        String shm = "";
        String sDate = "";
        String eDate = "";
        if (!TextUtils.isEmpty(sTime)) {
            shm = Common.getHMTime(sTime);
            sDate = Common.getDate(sTime);
        }
        String ehm = "";
        if (!TextUtils.isEmpty(eTime)) {
            ehm = Common.getHMTime(eTime);
            eDate = Common.getDate(eTime);
        }
        if (TextUtils.isEmpty(sDate) || TextUtils.isEmpty(eDate) || !sDate.equals(eDate)) {
            return sDate + " " + shm + "~" + eDate + " " + ehm;
        }
        return sDate + " " + shm + "~" + ehm;
    }

    /**
     * On API 21 and up, the window draws under transparent status and navigation bars and the
     * toolbar sits on a gradient background; older versions get a dark blue toolbar instead.
     */
    private void transparentStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                    .SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbarLayout.setBackgroundResource(R.drawable.linear_gradient_shape);
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.dark_blue));
        }
    }


    private void viewTrack(List<RideRecordDetail> rideRecordDetails) {
        // Clearing the map drops earlier overlays, but mGeoPointsList is not cleared, so each call
        // appends to the points already stored.
        mBaiduMap.clear();
        for (RideRecordDetail rideRecordDetail : rideRecordDetails) {
            // Each fix is converted from GPS to Baidu map coordinates before it is stored.
            LatLng latLng = new CoordinateConverter().coord(new LatLng(rideRecordDetail.getLat(), rideRecordDetail.getLon())).from(CoordinateConverter.CoordType.GPS).convert();
            mGeoPointsList.add(latLng);
        }
        // A line needs at least two points; a single point still gets both markers, placed on the
        // same spot.
        if (mGeoPointsList.size() > 1) {
            OverlayOptions ooPolyline = new PolylineOptions().width(9).color(getResources().getColor(R.color.dark_blue)).points(mGeoPointsList);
            mBaiduMap.addOverlay(ooPolyline);
        }
        int length = mGeoPointsList.size();
        // The caller passes only non-empty lists, so both indexes exist.
        LatLng start = mGeoPointsList.get(0);
        LatLng end = mGeoPointsList.get(length - 1);
        OverlayOptions startOverlay = new MarkerOptions().position(start).icon(bdStart).perspective(false).zIndex(8);
        mBaiduMap.addOverlay(startOverlay);
        // The end marker has the higher z-index, so it draws above the start marker when the two
        // overlap.
        OverlayOptions endOverlay = new MarkerOptions().position(end).icon(bdEnd).perspective(false).zIndex(10);
        mBaiduMap.addOverlay(endOverlay);
        // The map is fitted with the same values the shown-sheet state uses, which matches isShow
        // starting as true.
        MapUtil.animateBounds(mMapView, mGeoPointsList, screenWidth * 2 / 3, screenWidth / 3);
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // The marker bitmaps are freed only after the map view is destroyed.
        bdStart.recycle();
        bdEnd.recycle();
    }
}
