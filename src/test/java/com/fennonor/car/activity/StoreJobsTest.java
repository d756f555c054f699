package com.fennonor.car.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.fennonor.car.AppTestBench;
import com.fennonor.car.R;
import com.google.zxing.client.android.CaptureActivity;
import com.zaaach.citypicker.CityPickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest extends AppTestBench {

    /** Two stores in the city the phone is in (Hangzhou, the location stand-in's default), one elsewhere. */
    @BeforeClass
    public static void addStores() {
        server.addStore(null, "西湖车行", 0, "杭州市", 30.28, 120.17, "0571-1");
        server.addStore(null, "城东换电站", 4, "杭州市", 30.29, 120.21, "0571-3");
        server.addStore(null, "苏州车行", 0, "苏州市", 31.30, 120.59, "0512-1");
    }

    @Test
    public void storesTabShowsTheStoresOfTheUsersCity() throws Exception {
        logInWithVehicle();
        MainActivity main = storesTab();
        MapView map = main.findViewById(R.id.mMapView);
        runMainLooperUntil(() -> markers(map).size() == 2);
        assertTrue(windowTexts().contains("杭州"));
        List<Overlay> overlays = map.getMap().getOverlays();
        assertTrue(overlays.get(0) instanceof Polyline || overlays.get(2) instanceof Polyline);
        assertEquals(View.VISIBLE, main.findViewById(R.id.applyForVipLayout).getVisibility());

        main.findViewById(R.id.showCityListLayout).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(CityPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("杭州", picker.getStringExtra("CITY"));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picked_city", "南京"));
        runMainLooperUntil(() -> windowTexts().contains("当前城市没有网点"));
    }

    @Test
    public void storeMarkerOpensItsPanelToNavigateOrCall() throws Exception {
        logInWithVehicle();
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = storesTab();
        MapView map = main.findViewById(R.id.mMapView);
        runMainLooperUntil(() -> markers(map).size() == 2);
        View pin = map.findViewWithTag(markers(map).get(1));
        pin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windowTexts().containsAll(Arrays.asList("城东换电站", "电池经销商", "0571-3")));

        main.findViewById(R.id.addressLayout).performClick();
        assertTrue(windowTexts().contains("您没有安装百度地图客户端，需要先安装百度地图客户端后才能使用导航功能。是否前往下载安装百度地图客户端？"));
        PackageInfo baiduMaps = new PackageInfo();
        baiduMaps.packageName = "com.baidu.BaiduMap";
        shadowOf(app().getPackageManager()).installPackage(baiduMaps);
        main.findViewById(R.id.addressLayout).performClick();
        String navigation = shadowOf(main).getNextStartedActivity().getDataString();
        assertTrue(navigation, navigation.startsWith("baidumap://map/bikenavi?origin=30.") && navigation.endsWith("&destination=30.29,120.21"));

        main.findViewById(R.id.phoneLayout).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-3", call.getDataString());
    }

    @Test
    public void dealerFiltersEbikesByAScannedSerialNumber() throws Exception {
        logInWithVehicle();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = storesTab();
        main.findViewById(R.id.btnFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("RESULT", SN));
        main.findViewById(R.id.nav_affirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MapView map = main.findViewById(R.id.mMapView);
        assertEquals(SN, ((TextView) main.findViewById(R.id.filterValue)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.filterValueLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnFilter).getVisibility());
        assertEquals(10f, map.getMap().getMapStatus().zoom, 0);
        main.findViewById(R.id.btn_close).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnFilter).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.filterValueLayout).getVisibility());
    }

    private MainActivity storesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static List<Marker> markers(MapView map) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : map.getMap().getOverlays()) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }
}
