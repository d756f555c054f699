/*
 * Robolectric tests that drive the vehicle screens against the test server and vehicle kept by
 * AppTestBench (server, ebike, SN, KEY, PASSWORD). Each test sets up accounts and vehicles on the
 * server and logs in through the user service. It then builds MainActivity with home(), clicks
 * views, and waits with waitFor until a fragment, a dialog state or a window text appears. Started
 * screens are only recorded by Robolectric, so the tests build them by hand and pass their results
 * back with receiveResult; scan() does this for the code scanner. Every test that scans grants the
 * camera permission before clicking the button that leads to the scanner.
 */
package com.fennonor.car.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalbetia.rkserverapi.RKServices;
import com.fennonor.car.AppTestBench;
import com.fennonor.car.R;
import com.fennonor.car.content.RealmManager;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.activity.fragment.EmptyFragment;
import com.fennonor.car.activity.fragment.PickEbikeFragment;
import com.fennonor.car.activity.fragment.UeContentFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VehicleJobsTest extends AppTestBench {
    /**
     * Uses the base bench's logIn(), whose account already owns SN, so the garage must reach its
     * content fragment and make SN the app's current vehicle.
     */
    @Test
    public void garageMakesTheAccountsVehicleCurrent() throws Exception {
        logIn();
        MainActivity main = home().get();
        waitFor(() -> garageShows(main) instanceof UeContentFragment);
        assertEquals(SN, currentSn());
        // The SN must also show in some window text, not only in the application's state.
        waitFor(() -> windowTexts().contains(SN));
    }

    @Test
    public void bindTheFirstVehicleByScanningItsCode() throws Exception {
        // The vehicle is only registered on the server, not bound, so the new account starts with
        // an empty garage.
        String sn = vehicle("RK00000021");
        logInAs("13800000021");
        MainActivity main = home().get();
        waitFor(() -> garageShows(main) instanceof EmptyFragment);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // a serial the server doesn't know: the check ends and says so
        main.findViewById(R.id.bindUe).performClick();
        scan(main, "RK00000099");
        waitFor(() -> windowTexts().contains(main.getString(R.string.net_exception)));
        // After the refused serial the check's dialog must no longer be showing, so a second bind
        // attempt starts from a clean screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        main.findViewById(R.id.bindUe).performClick();
        scan(main, sn);
        // Once the known serial is bound, the garage swaps its empty fragment for the content
        // fragment.
        waitFor(() -> garageShows(main) instanceof UeContentFragment);
        assertEquals(sn, currentSn());
    }

    @Test
    public void switchTheCurrentVehicleInThePicker() throws Exception {
        String other = vehicle("RK00000023");
        // The account owns SN and other, bound in that order; the test expects other in picker row
        // 1.
        logInAs("13800000023", SN, other);
        MainActivity main = home().get();
        waitFor(() -> garageShows(main) instanceof UeContentFragment);
        main.findViewById(R.id.showUeListLayout).performClick();
        ListView list = pickerList(main);
        // Position 1 picks the second row; the picker fragment is then removed, which the next
        // wait checks for.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> picker(main) == null);
        assertEquals(other, currentSn());
        waitFor(() -> windowTexts().contains(other));

        // The choice is kept: the next start selects it again rather than the first vehicle.
        MainActivity again = home().get();
        waitFor(() -> garageShows(again) instanceof UeContentFragment);
        assertEquals(other, currentSn());
    }

    @Test
    public void rentalVehicleAsksForRealNameDepositAndBalanceBeforeTheScan() throws Exception {
        String sn = vehicle("RK00000022");
        // Marks the vehicle as a rental, so binding it goes through the checks traced in the loop
        // below.
        server.setRental(sn, true);
        logInAs("13800000022");
        MainActivity main = home().get();
        waitFor(() -> garageShows(main) instanceof EmptyFragment);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // The order the screens are expected in: each round clicks bind and scans the rental
        // vehicle, and the app starts the first unmet step. In the last round, with all three
        // steps met, the scan leads to another CaptureActivity.
        Class<?>[] steps = {RealNameActivity.class, PayDepositActivity.class, RechargeActivity.class, CaptureActivity.class};
        for (Class<?> step : steps) {
            main.findViewById(R.id.bindUe).performClick();
            scan(main, sn);
            // peek leaves the started intent in place; the get on the next line consumes it.
            // Without that, the next round's scan() would read this step's intent and fail its
            // CaptureActivity check.
            waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
            Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(step.getName(), next.getComponent().getClassName());
            if (step == RealNameActivity.class) {
                // getIntExtra falls back to 0, so this also fails when the extra is absent.
                assertEquals(1, next.getIntExtra(EmptyFragment.ENTEN_MODEL, 0));
                // Meets the real-name step through the user service, blocking until it answers,
                // rather than through the screen.
                RKServices.getUserService().updateRealUserInfo(app(), null, null, "张三", "330106199001011234", "1").toBlocking().first();
            } else if (step == PayDepositActivity.class) {
                // Good 1 pays the deposit, good 2 tops up the balance, each reported paid to the
                // server by buy().
                buy("13800000022", "1");
            } else if (step == RechargeActivity.class) {
                buy("13800000022", "2");
            }
        }
    }

    @Test
    public void addAnotherVehicleFromThePicker() throws Exception {
        // mine is bound to the account and sn is only registered, so scanning mine must be refused
        // and scanning sn must succeed.
        String mine = vehicle("RK00000024");
        String sn = vehicle("RK00000034");
        logInAs("13800000024", mine);
        MainActivity main = home().get();
        waitFor(() -> garageShows(main) instanceof UeContentFragment);
        main.findViewById(R.id.showUeListLayout).performClick();
        // Called only for its wait, so the add button is looked up on a picker whose rows have
        // loaded.
        pickerList(main);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);

        // A vehicle already added is refused with the server's reason.
        picker(main).getView().findViewById(R.id.addUeBtn).performClick();
        scan(main, mine);
        waitFor(() -> windowTexts().contains("您已添加该车辆"));
        // Dismisses the refusal so the add button can be used again.
        positive();

        picker(main).getView().findViewById(R.id.addUeBtn).performClick();
        scan(main, sn);
        waitFor(() -> picker(main) == null);
        assertEquals(sn, currentSn());
        waitFor(() -> windowTexts().contains(sn));
    }

    @Test
    public void deleteTheCurrentVehicle() throws Exception {
        String sn = vehicle("RK00000025");
        String other = vehicle("RK00000035");
        // sn is bound first and is expected in row 0 as the current vehicle, so deleting it leaves
        // other current.
        logInAs("13800000025", sn, other);
        MainActivity main = home().get();
        waitFor(() -> garageShows(main) instanceof UeContentFragment);
        main.findViewById(R.id.showUeListLayout).performClick();
        // Item 0 of row 0's menu, confirmed by positive(), is taken as deleting that vehicle.
        longPressMenu(pickerList(main), 0, 0);
        positive();
        waitFor(() -> picker(main) == null);
        assertTrue(windowTexts().contains("删除成功"));
        assertEquals(other, currentSn());
    }

    @Test
    public void removeTheOtherUsersOfAVehicleOnlyWhileConnected() throws Exception {
        // A second account also bound to SN gives the vehicle another user to remove.
        server.addAccount("13800000026", PASSWORD);
        server.bindVehicle("13800000026", SN);
        // The vehicle goes out of range first, so the first attempt is refused until it is
        // connected.
        ebike.leaveRange();
        try {
            logInWithVehicle();
            MainActivity main = home().get();
            waitFor(() -> garageShows(main) instanceof UeContentFragment);
            main.findViewById(R.id.showUeListLayout).performClick();
            // Item 1 of the current row's menu, confirmed, asks to clear the other users.
            longPressMenu(pickerList(main), 0, 1);
            positive();
            waitFor(() -> windowTexts().contains("请确认与该车辆处于连接状态时再进行该操作"));
            positive();

            ebike.enterRange();
            // UeContentFragment.isConnected is read as a static flag, so the wait ends once the
            // app reports the connection.
            waitFor(() -> UeContentFragment.isConnected);
            longPressMenu(pickerList(main), 0, 1);
            positive();
            waitFor(() -> windowTexts().contains("已成功清除该车辆的其他使用者"));
        } finally {
            // Put back in range even when an assertion above fails, so later tests find the
            // vehicle reachable.
            ebike.enterRange();
        }
    }

    @Test
    public void theVehicleListSwitchesAndTakesInTheVehicleTheScannerBound() throws Exception {
        String first = vehicle("RK00000030");
        String second = vehicle("RK00000040");
        String bound = vehicle("RK00000050");
        logInAs("13800000030", first, second);
        MainActivity main = ProfileJobsTest.profileTab();
        UeListActivity list = vehicleList(main);
        ListView rows = list.findViewById(R.id.listView);
        // More than two children means the two vehicle rows plus the footer are laid out.
        waitFor(() -> rows.getChildCount() > 2);
        // the blank footer under the two rows is no vehicle
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        // Clicking the footer neither selects anything nor closes the list.
        assertFalse(list.isFinishing());
        // Row 1 is second, which becomes current, and the list closes.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertTrue(list.isFinishing());
        assertEquals(second, currentSn());

        // The scanner binds the vehicle to the account and returns its SN under BIND_UE_SN.
        UeListActivity again = vehicleList(main);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        again.findViewById(R.id.addUeBtn).performClick();
        scan(again, bound);
        waitFor(again::isFinishing);
        // The list must finish with RESULT_OK and make the scanned vehicle current.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(bound, currentSn());
    }

    @Test
    public void typeTheSerialNumberByHand() throws Exception {
        String sn = vehicle("RK00000027");
        logInAs("13800000027");
        MainActivity main = home().get();
        waitFor(() -> garageShows(main) instanceof EmptyFragment);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.bindUe).performClick();
        // The scanner is built by hand instead of through scan(), because this path goes through
        // the manual entry screen rather than the scan field.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
        AccountJobsTest.tapText(capture, "手动输入");
        Intent manual = shadowOf(capture).getNextStartedActivityForResult().intent;
        AddUeActivity activity = Robolectric.buildActivity(AddUeActivity.class, manual).setup().get();
        EditText field = activity.findViewById(R.id.terminalSerialNumber);
        // A ten-character entry is refused with the message asking for a 20-character serial.
        field.setText("524B303030");
        activity.findViewById(R.id.addUeBtn).performClick();
        waitFor(() -> windowTexts().contains("请输入20位终端序列号"));

        // With 20 characters the screen accepts the entry and finishes at once, without waiting on
        // the looper.
        field.setText("524B3030303030303237");
        activity.findViewById(R.id.addUeBtn).performClick();
        assertTrue(activity.isFinishing());
        // Results are passed back by hand along the chain: entry screen to scanner, then scanner
        // to the main screen.
        shadowOf(capture).receiveResult(manual, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertTrue(capture.isFinishing());
        shadowOf(main).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        waitFor(() -> garageShows(main) instanceof UeContentFragment);
        // The typed serial must lead to sn becoming the current vehicle.
        assertEquals(sn, currentSn());
    }

    @Test
    public void renameTheVehicleAndChangeItsPicture() throws Exception {
        logInWithVehicle();
        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        // Menu item 1 starts the edit screen; the main screen is paused and stopped so restarting
        // it later refreshes the garage.
        Intent started = openFromMenu(main, R.id.menu_1);
        home.pause().stop();
        UeEditActivity edit = Robolectric.buildActivity(UeEditActivity.class, started).setup().get();
        ImageView picture = edit.findViewById(R.id.head_image_view);
        // Before any picture is chosen, the edit screen shows the placeholder avatar.
        waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() == R.drawable.avatar_placeholder);

        // The first name has eleven characters and is refused with the naming rule; the second is
        // accepted. Each one goes through the input dialog the nickname row opens.
        for (String name : new String[]{"名字不能超过十个字符长", "小蓝"}) {
            edit.findViewById(R.id.nick_name_layout).performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText(name);
            positive();
        }
        waitFor(() -> windowTexts().contains("昵称为1-10位汉字、字母、数字或下划线"));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.head_icon_layout).performClick();
        // Only the path is used: the picture picker's answer is faked with it, and the app is
        // expected to store its file URI.
        File photo = new File(app().getFilesDir(), "bike.jpg");
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath())));
        // Answers the picker request the avatar row started, with the list of chosen photos under
        // SELECTED_PHOTOS.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        edit.findViewById(R.id.saveText).performClick();
        waitFor(() -> windowTexts().contains("车辆信息保存成功"));
        positive();
        assertTrue(edit.isFinishing());
        // The new picture is kept as a file URI in the Realm cache entry for SN.
        assertEquals(Uri.fromFile(photo).toString(), RealmManager.queryUeCacheInfo(SN).getPicUriString());

        // Restarting and resuming the main screen makes the garage's toolbar show the new name.
        home.restart().resume();
        TextView title = garageShows(main).getView().findViewById(R.id.toolbar_title);
        waitFor(() -> "小蓝".equals(title.getText().toString()));
    }

    @Test
    public void shareTheVehicleByItsQrCode() throws Exception {
        logInWithVehicle();
        MainActivity main = home().get();
        UeShareActivity share = Robolectric.buildActivity(UeShareActivity.class, openFromMenu(main, R.id.menu_4)).setup().get();
        // The QR code is read back from the bitmap shown in the share screen's image view.
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.ueQrCodeImg)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The ARGB pixels feed ZXing's luminance source, binarised and decoded as a QR code.
        LuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // The code must hold SN, a space, and the fixed string that follows it.
        assertEquals(SN + " 524B3030303030303031", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    private static ActivityController<MainActivity> home() {
        // setup() runs the activity through create, start and resume.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(home.get()).clearNextStartedActivities(); // the welcome screen
        return home;
    }

    /** Adds a vehicle to the server; its MAC ends in the SN's last two digits. */
    private static String vehicle(String sn) {
        // Needs an SN of at least eight characters; with RK00000021, substring(8) is 21, so the
        // MAC is C0:00:00:00:00:21.
        server.addVehicle(sn, "C0:00:00:00:00:" + sn.substring(8), KEY);
        return sn;
    }

    /** Registers an account that owns the vehicles and logs it in. */
    private static void logInAs(String phone, String... sns) {
        server.addAccount(phone, PASSWORD);
        for (String sn : sns) {
            server.bindVehicle(phone, sn);
        }
        // Fetching the auth token, blocking until it arrives, is what logs the account in.
        RKServices.getUserService().getAuthToken(app(), phone, PASSWORD).toBlocking().first();
    }

    /** Types the code into the scanner the host started last and hands its answer back. */
    private static void scan(Activity host, String code) throws InterruptedException {
        // Consumes the host's next started-for-result intent, which must be the scanner; a test
        // that started something else first fails here.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
        ((EditText) capture.findViewById(android.R.id.edit)).setText(code);
        capture.findViewById(android.R.id.button1).performClick();
        // Waits until the scanner finishes, so its result code and intent are set before they are
        // passed back.
        waitFor(capture::isFinishing);
        shadowOf(host).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** Opens the vehicle home's more menu and taps an item; returns the screen it starts. */
    static Intent openFromMenu(MainActivity main, int item) throws InterruptedException {
        // The more menu is only shown on the content fragment, so this waits for a bound vehicle
        // first.
        waitFor(() -> garageShows(main) instanceof UeContentFragment);
        main.findViewById(R.id.moreBtn).performClick();
        // The items appear only after the menu opens, so the wait comes before the lookup.
        waitFor(() -> main.findViewById(item) != null);
        main.findViewById(item).performClick();
        // Returns a plain started intent, not one started for result, for the caller to build the
        // screen from.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps "我的车辆" on the me tab; returns the vehicle list it opens. */
    private static UeListActivity vehicleList(MainActivity main) {
        main.findViewById(R.id.ue_list_layout).performClick();
        return ProfileJobsTest.next(main, UeListActivity.class);
    }

    /** Orders a good (1 the deposit, 2 a top-up) as the wallet does, and has it paid. */
    private static void buy(String phone, String goodId) {
        // Orders the good with the same fixed arguments the wallet tests use, then tells the
        // server the last order of that phone is paid.
        RKServices.getPayService().topUpBalance(app(), "2", "APP", goodId, null, null).toBlocking().first();
        server.notifyPaid(server.lastPaymentOrder(phone));
    }

    /** Long-presses a row of the list and picks an item of the menu that opens. */
    private static void longPressMenu(ListView list, int row, int item) {
        // Calls the long-click listener directly, using the row index as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        ListView menu = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // The menu item's view comes from the dialog list's adapter rather than from a laid-out
        // child.
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
    }

    /** Presses the positive button of the dialog on top. */
    private static void positive() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static Fragment garageShows(MainActivity main) {
        // Assumes the tab content fragment exists; the garage's visible screen is its child
        // fragment in R.id.parent.
        Fragment garage = main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        return garage.getChildFragmentManager().findFragmentById(R.id.parent);
    }

    private static PickEbikeFragment picker(MainActivity main) {
        // Found by its class name as tag; null while the picker is not shown.
        return (PickEbikeFragment) main.getSupportFragmentManager().findFragmentByTag(PickEbikeFragment.class.getName());
    }

    /** The picker's list, once it shows the rows. */
    private static ListView pickerList(MainActivity main) throws InterruptedException {
        // Waits for the picker, its view and at least one row, so callers can click rows right
        // away.
        waitFor(() -> picker(main) != null && picker(main).getView() != null
                && ((ListView) picker(main).getView().findViewById(R.id.listView)).getChildCount() > 0);
        return picker(main).getView().findViewById(R.id.listView);
    }

    private static String currentSn() {
        // The current vehicle is read from the application, not from the screen.
        return WisdomFennonorApplication.getCurrentUeInfo(app()).getUeSn();
    }

    /** Runs the main looper, its clock going forward, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round moves the main looper's clock 50 ms and runs what is due, then checks; a task
        // delayed 800 ms runs by the 16th round.
        runMainLooperUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }
}
