/*
 * Tests the stores tab, its map, filter and list panels, the dealer application, dealer store
 * editing and the mall tab. The class seeds accounts and stores in four cities once, before any
 * test. Some tests move the phone with system properties, which the @After method clears. Started
 * activities are built from their recorded intents, and results are handed back with receiveResult
 * in the order the screens would return. Panel slides and image decoding need help to run under
 * Robolectric: slide() steps each animation frame, and FileImageDecoder decodes images from files.
 */
package com.fennonor.car.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.fennonor.car.AppTestBench;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.google.zxing.client.android.CaptureActivity;
import com.blankj.utilcode.util.FragmentUtils;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.content.RealmManager;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.EbikeStore;
import com.dalbetia.rkserverapi.model.EbikeStoreEntityBean;
import com.fennonor.car.activity.fragment.EbikeListFragment;
import com.fennonor.car.activity.fragment.EbikeStoreListFragment;
import com.zaaach.citypicker.CityPickerActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreJobsTest.FileImageDecoder.class)
public class StoreJobsTest extends AppTestBench {

    /**
     * Robolectric's image decoder lacks the SDK 35 form of decoding from a file descriptor, which
     * ImageView.setImageURI takes for a file; this reads the file as a stream, as its other forms do.
     */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
            // The file is decoded as a stream by calling ImageDecoder's private createFromStream
            // through reflection. The first boolean is passed as true, and the caller's
            // preferAnimation and source are passed through unchanged.
            return ReflectionHelpers.callStaticMethod(ImageDecoder.class, "createFromStream",
                    ClassParameter.from(InputStream.class, new FileInputStream(fd)), ClassParameter.from(boolean.class, true),
                    ClassParameter.from(boolean.class, preferAnimation), ClassParameter.from(ImageDecoder.Source.class, source));
        }
    }

    /**
     * Phone numbers serve as account ids. This one starts with no store and becomes a dealer in
     * the application test.
     */
    private static final String APPLICANT = "13800000002";
    /**
     * The owner of the Hefei store below, used by the store-editing test.
     */
    private static final String DEALER = "13800000003";

    /**
     * Two stores in the city the phone is in (Hangzhou, the location stand-in's default), one
     * elsewhere; an account that applies to be a dealer, and a dealer with a store in Hefei.
     */
    @BeforeClass
    public static void addStores() {
        server.addAccount(APPLICANT, PASSWORD);
        server.addAccount(DEALER, PASSWORD);
        // The arguments are owner, name, type, city, latitude, longitude and phone. Type 4, given
        // only to the Hangzhou station, is drawn with the battery pin and labelled 电池经销商.
        server.addStore(DEALER, "庐州车行", 0, "合肥市", 31.83, 117.24, "0551-1");
        server.addStore(null, "西湖车行", 0, "杭州市", 30.28, 120.17, "0571-1");
        server.addStore(null, "城东换电站", 4, "杭州市", 30.29, 120.21, "0571-3");
        server.addStore(null, "苏州车行", 0, "苏州市", 31.30, 120.59, "0512-1");
    }

    @Test
    public void storesTabShowsTheStoresOfTheUsersCity() throws Exception {
        logInWithVehicle();
        MainActivity main = storesTab();
        MapView map = main.findViewById(R.id.mMapView);
        // Only the two Hangzhou stores get markers. Hefei and Suzhou are in other cities.
        runMainLooperUntil(() -> overlays(map, Marker.class).size() == 2);
        assertTrue(windowTexts().contains("杭州"));
        assertEquals(1, overlays(map, Polyline.class).size());
        // Markers keep the order stores were added. Index 1 is the type-4 station, so it carries
        // the battery pin.
        assertEquals(R.drawable.map_pins_battery, overlays(map, Marker.class).get(1).getIcon().getResourceId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.applyForVipLayout).getVisibility());

        main.findViewById(R.id.showCityListLayout).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(CityPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("杭州", picker.getStringExtra("CITY"));
        // The picker result switches the city to Nanjing, where no store was added, so the
        // empty-city message shows.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picked_city", "南京"));
        runMainLooperUntil(() -> windowTexts().contains("当前城市没有网点"));
    }

    @Test
    public void leavingRightAfterComingBackFromTheBackground() throws Exception {
        logIn();
        // With the flag set, the app treats this launch as a return from the background.
        WisdomFennonorApplication.isFromBackground = true;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // the garage has drawn its e-bike
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView ebike = controller.get().findViewById(R.id.ueImageView);
        runMainLooperUntil(() -> shadowOf(ebike.getDrawable()).getCreatedFromResId() == R.drawable.chekuang);
        ((FragmentTabHost) controller.get().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.applyForVipLayout).getVisibility());
        // the apply button shrinks five seconds after the return, unless the screen has gone
        controller.pause().stop().destroy();
        // No assertion follows. The test fails only if the delayed shrink throws against the
        // destroyed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void storeMarkerOpensItsPanelToNavigateOrCall() throws Exception {
        logInWithVehicle();
        // With CALL_PHONE granted, the phone row starts ACTION_CALL directly rather than asking.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = storesTab();
        MapView map = main.findViewById(R.id.mMapView);
        runMainLooperUntil(() -> overlays(map, Marker.class).size() == 2);
        // Each marker's view is tagged with its Marker object. Tapping index 1 opens the battery
        // station's panel.
        map.findViewWithTag(overlays(map, Marker.class).get(1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windowTexts().containsAll(Arrays.asList("城东换电站", "电池经销商", "0571-3")));

        main.findViewById(R.id.addressLayout).performClick();
        // No package named com.baidu.BaiduMap is installed yet, so the tap only shows the download
        // dialog.
        assertTrue(windowTexts().contains("您没有安装百度地图客户端，需要先安装百度地图客户端后才能使用导航功能。是否前往下载安装百度地图客户端？"));
        PackageInfo baiduMaps = new PackageInfo();
        baiduMaps.packageName = "com.baidu.BaiduMap";
        shadowOf(app().getPackageManager()).installPackage(baiduMaps);
        main.findViewById(R.id.addressLayout).performClick();
        String navigation = shadowOf(main).getNextStartedActivity().getDataString();
        // The origin starts with 30. because the phone sits in Hangzhou. The destination is the
        // station's 30.29,120.21.
        assertTrue(navigation, navigation.startsWith("baidumap://map/bikenavi?origin=30.") && navigation.endsWith("&destination=30.29,120.21"));

        main.findViewById(R.id.phoneLayout).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-3", call.getDataString());
    }

    @Test
    public void filterEbikesByAScannedSerialNumber() throws Exception {
        logInWithVehicle();
        // The camera permission lets the scan button start CaptureActivity.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = storesTab();
        main.findViewById(R.id.btnFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scan result carries the vehicle serial in its "RESULT" extra, and the filter is
        // applied only on nav_affirm.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("RESULT", SN));
        main.findViewById(R.id.nav_affirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MapView map = main.findViewById(R.id.mMapView);
        assertEquals(SN, ((TextView) main.findViewById(R.id.filterValue)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.filterValueLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnFilter).getVisibility());
        // Applying the filter zooms the map to 10.
        assertEquals(10f, map.getMap().getMapStatus().zoom, 0);
        // Closing the filter undoes the swap of the two layouts with no looper run.
        main.findViewById(R.id.btn_close).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnFilter).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.filterValueLayout).getVisibility());
    }

    @Test
    public void storeListRowOpensThatStoresPanel() throws Exception {
        logIn();
        MainActivity main = storesTab();
        EbikeStoreListFragment list = EbikeStoreListFragment.getInstance(main.getSupportFragmentManager());
        // The list gets the Hangzhou stores straight from the server: page "1", size "999".
        list.setEbikeStoreList(RKServices.getUserService().getEbikeStoresByCity(app(), "杭州市", "1", "999")
                .toBlocking().first().getList());
        tapRowOfPanel(main, list, 1);
        // Tapping a row removes the list panel and opens that store's panel in its place.
        assertFalse(list.isAdded());
        assertTrue(windowTexts().containsAll(Arrays.asList("城东换电站", "电池经销商")));
    }

    @Test
    public void fleetListRowOpensThatEbikesDetail() throws Exception {
        server.setFaults(SN, 1);
        logIn();
        MainActivity main = storesTab();
        EbikeListFragment list = EbikeListFragment.getInstance(main.getSupportFragmentManager());
        // The rectangle of two coordinate pairs, with page "1" and size "999", yields the vehicle
        // as row 0.
        list.setEbikeList(RKServices.getUeService().getEbikes(app(), "120,31;121,32", null, null, null, null, null, "1", "999")
                .toBlocking().first().getList());
        tapRowOfPanel(main, list, 0);
        assertFalse(list.isAdded());
        assertTrue(windowTexts().containsAll(Arrays.asList("车辆详情", SN, "有故障")));
    }

    @Test
    public void applyToBecomeADealerFromTheStoresTab() throws Exception {
        // These coordinates resolve to the 浙江省宁波市 address that is checked after the map picker.
        phoneAt(29.8683, 121.5440);
        logInAs(APPLICANT);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = storesTab();
        main.findViewById(R.id.applyForVipLayout).performClick();
        Intent applyIntent = shadowOf(main).getNextStartedActivity();
        ApplyForVipActivity apply = Robolectric.buildActivity(ApplyForVipActivity.class, applyIntent).setup().get();
        // Submitting the empty form must stop at the first missing field, the store name.
        clickText(apply, "提交申请");
        runMainLooperUntil(() -> windowTexts().contains("请输入商家名称"));
        ((TextView) apply.findViewById(R.id.ebikeStoreName)).setText("甬城换电");
        ((TextView) apply.findViewById(R.id.ebikeStoreBrand)).setText("雅迪");
        ((TextView) apply.findViewById(R.id.ebikeStorePhoneNum)).setText("0574-1");
        for (int id : new int[]{R.id.ebikeStoreType, R.id.startTime, R.id.endTime}) {
            apply.findViewById(id).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            // The type dialog confirms with its standard positive button, while the time pickers
            // use tv_finish. Their untouched values give 08:30 and 17:30.
            picker.findViewById(id == R.id.ebikeStoreType ? android.R.id.button1 : R.id.tv_finish).performClick();
        }
        assertTrue(windowTexts().containsAll(Arrays.asList("电动车经销商", "开始时间：08时30分", "结束时间：17时30分")));

        apply.findViewById(R.id.licensePic).performClick();
        File photo = new File(apply.getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 4×4 JPEG is enough for the licence picture to decode and upload.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // This stands in for the photo picker returning one path in SELECTED_PHOTOS. The app then
        // starts the crop screen.
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // the crop screen's part: the cropped picture at the output it was given
        Intent crop = shadowOf(apply).getNextStartedActivity();
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop screen's output file must exist before its result is delivered, or the app has
        // nothing to load.
        Files.copy(photo.toPath(), new File(cropped.getPath()).toPath());
        shadowOf(apply).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));

        apply.findViewById(R.id.mapAddressText).performClick();
        Intent addressIntent = shadowOf(apply).getNextStartedActivity();
        AddressSelectedActivity picker = Robolectric.buildActivity(AddressSelectedActivity.class, addressIntent).setup().get();
        // The picker has resolved an address once the name view has text.
        runMainLooperUntil(() -> ((TextView) picker.findViewById(R.id.name)).length() > 0);
        clickText(picker, "确定");
        // The picker's own result intent is handed back to the form, as the framework would on its
        // finishing.
        shadowOf(apply).receiveResult(addressIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(((TextView) apply.findViewById(R.id.mapAddressText)).getText().toString().startsWith("浙江省宁波市"));
        ((TextView) apply.findViewById(R.id.mapAddressDetailText)).setText("3号门");

        clickText(apply, "提交申请");
        runMainLooperUntil(() -> windowTexts().contains("您的商家信息已提交成功！"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(apply.isFinishing());
        // A successful submission makes the stored user a dealer as well.
        assertEquals("DEALER,USER", RealmManager.queryUser(app()).getRoles());
        EbikeStore store = RKServices.getUserService().getEbikeStoresByCity(app(), "宁波市", "1", "999").toBlocking().first().getList().get(0);
        assertEquals("甬城换电", store.getName());
        assertEquals("08:30", store.getOpenStartTime());
        assertTrue(store.getAddress().endsWith("3号门"));
        // The logo is a URL on the test server, so the picture was uploaded.
        assertTrue(store.getLogo().startsWith(server.baseUrl()));

        shadowOf(main).receiveResult(applyIntent, Activity.RESULT_CANCELED, null);
        // After the role change, returning to the tab hides the apply button, even with a canceled
        // result.
        assertEquals(View.GONE, main.findViewById(R.id.applyForVipLayout).getVisibility());
    }

    @Test
    public void dealerEditsTheirStoresNameAndAddress() throws Exception {
        // These coordinates put the phone near the Hefei store the dealer owns.
        phoneAt(31.8206, 117.2272);
        logInAs(DEALER);
        UserDetailActivity me = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        me.findViewById(R.id.ebikeStoreLayout).performClick();
        EbikeStoreDetailActivity store = Robolectric.buildActivity(EbikeStoreDetailActivity.class,
                shadowOf(me).getNextStartedActivity()).setup().get();
        TextView name = store.findViewById(R.id.ebikeStoreName);
        runMainLooperUntil(() -> name.getText().toString().equals("庐州车行"));

        store.findViewById(R.id.ebikeStoreNameLayout).performClick();
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText(" ");
        // A name of only a space is refused with the empty-name message.
        input.getActionButton(DialogAction.POSITIVE).performClick();
        runMainLooperUntil(() -> windowTexts().contains("商家名称不能为空"));
        store.findViewById(R.id.ebikeStoreNameLayout).performClick();
        input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("庐州新车行");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        runMainLooperUntil(() -> windowTexts().contains("商家信息修改成功！"));
        assertEquals("庐州新车行", name.getText().toString());
        store.findViewById(R.id.ebikeStorePhoneNumLayout).performClick();
        input = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The phone dialog's field must accept typing.
        assertTrue("the number can be typed", input.getInputEditText().onCheckIsTextEditor());
        input.getInputEditText().setText("0551-2");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        runMainLooperUntil(() -> ((TextView) store.findViewById(R.id.ebikeStorePhoneNum)).getText().toString().equals("0551-2"));

        store.findViewById(R.id.mapAddressLayout).performClick();
        Intent addressIntent = shadowOf(store).getNextStartedActivity();
        AddressSelectedActivity map = Robolectric.buildActivity(AddressSelectedActivity.class, addressIntent).setup().get();
        runMainLooperUntil(() -> ((TextView) map.findViewById(R.id.name)).length() > 0);
        ((View) map.findViewById(R.id.name).getParent().getParent()).performClick();
        // Tapping the name's row opens the nearby address list.
        Intent listIntent = shadowOf(map).getNextStartedActivity();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, listIntent).setup().get();
        ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(1).performClick();
        // Results return innermost first: from the list to the map, then from the map to the store
        // screen.
        shadowOf(map).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        shadowOf(store).receiveResult(addressIntent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        runMainLooperUntil(() -> ((TextView) store.findViewById(R.id.mapAddressText)).getText().toString().equals("安徽省合肥市合肥市中心"));
        // DataSource.SERVER reads the saved store from the server rather than from local storage.
        EbikeStoreEntityBean saved = RKServices.getUserService().getUserDetail(app(), DataSource.SERVER).toBlocking().first().getEbikeStoreEntity();
        assertEquals("庐州新车行", saved.getName());
        assertEquals("合肥市", saved.getCity());
        assertEquals("安徽省合肥市合肥市中心", saved.getAddress());
    }

    @Test
    public void mallCategoryOpensItsPageForTheUser() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView categories = main.findViewById(R.id.recyclerView);
        // The mall tab shows two categories once loaded.
        runMainLooperUntil(() -> categories.getChildCount() == 2);
        categories.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        WebContentActivity web = Robolectric.buildActivity(WebContentActivity.class, page).setup().get();
        assertEquals("电动车", web.getTitle().toString());
        String userId = RealmManager.queryUser(app()).getUserId();
        // The category page URL carries the logged-in user's id.
        assertEquals(server.baseUrl() + "mall/ebike.html?id=" + userId,
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @After
    public void processRestarts() {
        // Clearing both properties puts the next test's phone back at its default place.
        System.clearProperty("standin.location.lat");
        System.clearProperty("standin.location.lon");
    }

    /** Puts the phone (the location stand-in) at a WGS-84 point. */
    private static void phoneAt(double lat, double lon) {
        System.setProperty("standin.location.lat", String.valueOf(lat));
        System.setProperty("standin.location.lon", String.valueOf(lon));
    }

    private static void logInAs(String phone) {
        // Logging in fetches a token for the given phone with the shared password, and blocks
        // until the first reply.
        RKServices.getUserService().getAuthToken(app(), phone, PASSWORD).toBlocking().first();
    }

    private static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the given text. get(0) throws if
        // nothing matches.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private MainActivity storesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling before and after the tab switch lets the tab's fragment attach before callers
        // look up its views.
        shadowOf(Looper.getMainLooper()).idle();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Shows a list panel over the tab host, waits for it to slide up, taps a row, waits for it to slide down. */
    private static void tapRowOfPanel(MainActivity main, Fragment panel, int row) {
        // The panel is added into the tab host container so it sits over the current tab.
        FragmentUtils.addFragment(main.getSupportFragmentManager(), panel, android.R.id.tabhost);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = main.findViewById(R.id.sliding_layout);
        slide(layout);
        ((RecyclerView) main.findViewById(R.id.rv_list)).getChildAt(row).performClick();
        slide(layout);
    }

    /** Robolectric draws no frames, so a panel's slide is run here frame by frame, as drawing would. */
    private static void slide(View panel) {
        // Sixty 16 ms frames give about 960 ms of animation time, each frame followed by
        // computeScroll as drawing would call it.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            panel.computeScroll();
        }
    }

    private static <T extends Overlay> List<T> overlays(MapView map, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Overlays keep the map's order, so an index picks the same marker that store order
        // implies.
        for (Overlay overlay : map.getMap().getOverlays()) {
            if (type.isInstance(overlay)) {
                found.add(type.cast(overlay));
            }
        }
        return found;
    }
}
