/*
 * Drives MainActivity under Robolectric against the simulated e-bike and server that AppTestBench
 * provides, covering control over Bluetooth, over the server, and the refusals when neither is
 * reachable. Each test opens the vehicle screen or the control sheet, taps controls with synthetic
 * touch events, and presses the positive button of any confirmation dialog. It then pumps the main
 * looper with runMainLooperUntil until the e-bike, the server or a view reaches the expected
 * state. Bluetooth reads made by the test itself go through await, which runs on an io thread and
 * retries every 100 ms. The activity field is set by openVehicleScreen, and openMenu and the tests
 * read it afterwards, so a screen must be opened first.
 */
package com.fennonor.car.activity.fragment;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalbetia.rkserverapi.RKServices;
import com.fennonor.car.AppTestBench;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.activity.MainActivity;
import com.garvatec.ble.toolbox.protocol.Rk4103ApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import standin.ebike.SimulatedEbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Vehicle control from the vehicle screen: over Bluetooth while the e-bike is in range,
 * through the server while it is out of range and the server has it online.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlJobsTest extends AppTestBench {

    /**
     * Replaced by a freshly built MainActivity on each openVehicleScreen call, and null until the
     * first one.
     */
    private MainActivity activity;

    /**
     * Runs before each test and marks the vehicle online on the server before logging in; tests
     * that need it offline switch it off themselves afterwards.
     */
    @Before
    public void onlineWithVehicle() {
        server.setOnline(SN, true);
        logInWithVehicle();
    }

    @Test
    public void lockAndUnlockOverBluetooth() throws Exception {
        // Waiting for the Bluetooth mode label means the link is up before the first tap reaches
        // the sheet.
        Dialog sheet = openSheet("蓝牙操控模式");
        ImageView unlockBtn = sheet.findViewById(R.id.unlockBtn);
        tap(unlockBtn);
        // Both the button image and the e-bike state are awaited, because the image changes only
        // once the vehicle's answer comes back.
        runMainLooperUntil(() -> shows(unlockBtn, R.drawable.btn_on) && ebike.getCarStatus() == SimulatedEbike.UNLOCKED);
        tap(sheet.findViewById(R.id.lockBtn));
        // The lock is checked on the vehicle screen's lock image, not on the sheet, so the main
        // screen must also follow the new state.
        runMainLooperUntil(() -> ebike.getCarStatus() == SimulatedEbike.LOCKED
                && shows(activity.findViewById(R.id.lockImage), R.drawable.status_lock_selected));
    }

    /** The horn sounds. */
    @Test
    public void findOverBluetooth() throws Exception {
        ImageView find = openSheet("蓝牙操控模式").findViewById(R.id.findBtn);
        tap(find);
        runMainLooperUntil(() -> shows(find, R.drawable.btn_on));
        // The horn is read back from the vehicle over Bluetooth; await keeps retrying while the
        // app's own requests hold the queue.
        assertEquals(1, await(() -> bluetooth().getVehicleStatus(MAC)).getHorn());
    }

    @Test
    public void openSeatBoxWithQuickButton() throws Exception {
        openVehicleScreen("蓝牙操控模式");
        tap(activity.findViewById(R.id.openboxBtn));
        runMainLooperUntil(ebike::isSeatBoxOpen);
    }

    /** The button toggles. */
    @Test
    public void powerOnAndOffWithQuickButton() throws Exception {
        openVehicleScreen("蓝牙操控模式");
        ImageView power = activity.findViewById(R.id.powerBtn);
        tap(power);
        // Powering on leaves the e-bike in PARK, and the second tap returns it to UNLOCKED rather
        // than LOCKED.
        runMainLooperUntil(() -> shows(power, R.drawable.btn_on) && ebike.getCarStatus() == SimulatedEbike.PARK);
        tap(power);
        runMainLooperUntil(() -> shows(power, R.drawable.btn_off) && ebike.getCarStatus() == SimulatedEbike.UNLOCKED);
    }

    @Test
    public void theQuickPowerButtonFollowsAPowerOnMadeElsewhere() throws Exception {
        openVehicleScreen("蓝牙操控模式");
        ImageView power = activity.findViewById(R.id.powerBtn);
        // The power-on goes straight through the client rather than the UI, so the button can only
        // turn on by following the vehicle's state.
        await(() -> bluetooth().powerOn(MAC));
        runMainLooperUntil(() -> shows(power, R.drawable.btn_on));
        tap(power);
        runMainLooperUntil(() -> ebike.getCarStatus() == SimulatedEbike.UNLOCKED);
    }

    @Test
    public void restartControllerFromMenu() throws Exception {
        openVehicleScreen("蓝牙操控模式");
        openMenu().findViewById(R.id.menu_5).performClick();
        // The restart is sent only after the confirmation dialog's positive button is pressed.
        confirm();
        runMainLooperUntil(() -> ebike.getRestarts() == 1);
    }

    /**
     * Right after connecting, the connection's own requests (gateway state, clock, firmware
     * version, status) can fill the Bluetooth queue that the app sets to size 1; clearing is then
     * refused with QueueBeFullError, the app shows its failure toast, and the user taps again.
     */
    @Test
    public void clearTotalMileageFromMenu() throws Exception {
        openVehicleScreen("蓝牙操控模式");
        List<String> answers = Arrays.asList("已经成功清空当前车辆总里程", "清空当前车辆总里程失败");
        // Each round snapshots the open windows first, so only toasts from this try are counted;
        // for example, a refusal on try 1 shows the failure toast, the loop waits a second and
        // tries again, and a fifth refusal fails the assertion.
        for (int tries = 1; ; tries++) {
            List<View> before = windowRoots();
            openMenu().findViewById(R.id.menu_2).performClick();
            confirm();
            runMainLooperUntil(() -> !Collections.disjoint(newWindowTexts(before), answers));
            if (newWindowTexts(before).contains(answers.get(0))) {
                break;
            }
            assertTrue("refused " + tries + " times", tries < 5);
            // The one-second wait still pumps the main looper, so the app's own queued requests
            // can finish before the next try.
            long again = System.currentTimeMillis() + 1000;
            runMainLooperUntil(() -> System.currentTimeMillis() > again);
        }
        assertEquals(0, await(() -> bluetooth().getVehicleStatus(MAC)).getTotalMileage());
    }

    @Test
    public void connectingSyncsTimeOpensGatewayAndUploadsVersion() throws Exception {
        openVehicleScreen("蓝牙操控模式");
        // Polls the server until the version the app uploaded after connecting includes the CCU
        // part.
        runMainLooperUntil(() -> RKServices.getUeService().getCarVersionInfo(app(), SN).toBlocking().first()
                .getData6().getCcu() != null);
        assertEquals("0102.05", RKServices.getUeService().getCarVersionInfo(app(), SN).toBlocking().first()
                .getData6().getCcu().getCcuFirmwareVersion());
        assertTrue(ebike.getSecondOfDay() >= 0);
        // Waits until the e-bike has received a command with this prefix, then reads the gateway
        // status back and expects service status 1.
        runMainLooperUntil(() -> ebike.getCommands().stream().anyMatch(command -> command.startsWith("01150C01")));
        assertEquals(1, await(() -> bluetooth().getGatewayStatus(MAC)).getServiceStatus());
    }

    /** Find, the seat box, power and restart through the server. */
    @Test
    public void outOfRangeTheServerFindsOpensPowersAndRestarts() throws Exception {
        // The vehicle leaves range before the screen opens, so the mode label settles on network
        // mode.
        ebike.leaveRange();
        Dialog sheet = openSheet("网络操控模式");
        tap(sheet.findViewById(R.id.findBtn));
        confirm();
        runMainLooperUntil(() -> server.commandCount(SN, "search") == 1);
        tap(sheet.findViewById(R.id.openboxBtn));
        confirm();
        runMainLooperUntil(() -> server.commandCount(SN, "open-box") == 1);
        // the power button shows the server's state and toggles it
        int powered = server.lockStatus(SN) >= 2 ? 1 : 2;
        tap(sheet.findViewById(R.id.powerBtn));
        confirm();
        runMainLooperUntil(() -> server.lockStatus(SN) == powered);
        // The sheet is closed so that the activity's more menu can be reached.
        sheet.cancel();
        openMenu().findViewById(R.id.menu_5).performClick();
        confirm();
        runMainLooperUntil(() -> server.commandCount(SN, "restart") == 1);
    }

    @Test
    public void outOfRangeLockAndMileageNeedBluetoothAndARefusedCommandFails() throws Exception {
        ebike.leaveRange();
        tap(openSheet("网络操控模式").findViewById(R.id.lockBtn));
        // The refusal text is checked straight after the tap, with no looper run, so it must
        // appear without any server round trip.
        assertTrue(windowTexts().contains("不支持远程设防操作，请确认蓝牙开启后靠近车辆将会自动连接蓝牙，蓝牙连接成功后再进行设防操作。"));
        openMenu().findViewById(R.id.menu_2).performClick();
        assertTrue(windowTexts().contains("请靠近车辆将会自动连接蓝牙，蓝牙连接成功后再进行清空车辆总里程的操作。"));

        // With the server now offline too, the quick seat-box button still asks for confirmation,
        // and the request ends in the failure text.
        server.setOnline(SN, false);
        tap(activity.findViewById(R.id.openboxBtn));
        confirm();
        runMainLooperUntil(() -> windowTexts().contains("开启坐桶失败"));
    }

    @Test
    public void offlineAndOutOfRangeTheControlsAreRefused() throws Exception {
        server.setOnline(SN, false);
        // The lock status is recorded first so the end can show that none of the refused taps
        // changed it on the server.
        int lockStatus = server.lockStatus(SN);
        ebike.leaveRange();
        openVehicleScreen("车辆已离线");
        tap(activity.findViewById(R.id.moreOpeBtn));
        // With neither link available, this button shows a hint instead of the control sheet.
        assertTrue(windowTexts().contains("请靠近车辆将会自动连接蓝牙"));
        tap(activity.findViewById(R.id.powerBtn));
        confirm();
        assertTrue(windowTexts().contains("车辆已离线，无法进行网络上电"));
        openMenu().findViewById(R.id.menu_5).performClick();
        assertTrue(windowTexts().contains("请靠近车辆将会自动连接蓝牙，蓝牙连接成功后再进行系统复位的操作。"));
        assertEquals(lockStatus, server.lockStatus(SN));
    }

    /**
     * The garage shows the vehicle screen; waits until it shows the control mode.
     */
    private void openVehicleScreen(String mode) throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The label may not exist yet while the screen is building, hence the null check;
        // contentEquals compares against the CharSequence the view holds.
        runMainLooperUntil(() -> {
            TextView label = activity.findViewById(R.id.connectModel);
            return label != null && mode.contentEquals(label.getText());
        });
    }

    /**
     * The more menu; it stays open after a command from it.
     */
    private View openMenu() throws InterruptedException {
        // An already open menu is reused, because it stays open after a command from it.
        if (activity.findViewById(R.id.menu_more_container) == null) {
            activity.findViewById(R.id.moreBtn).performClick();
            runMainLooperUntil(() -> activity.findViewById(R.id.menu_more_container) != null);
        }
        return activity.findViewById(R.id.menu_more_container);
    }

    /**
     * The texts of the windows opened since before; each toast is a window of its own.
     */
    private static List<String> newWindowTexts(List<View> before) {
        List<String> texts = new ArrayList<>();
        for (View root : windowRoots()) {
            // Windows present in the snapshot are skipped, so only texts from newer windows, such
            // as fresh toasts, are collected.
            if (!before.contains(root)) {
                collectTexts(root, texts);
            }
        }
        return texts;
    }

    /**
     * Opens the vehicle screen and then the sheet of controls.
     */
    private Dialog openSheet(String mode) throws InterruptedException {
        openVehicleScreen(mode);
        tap(activity.findViewById(R.id.moreOpeBtn));
        // The tap on moreOpeBtn opens the sheet, so the latest dialog is taken to be the sheet and
        // must be showing.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    private static Rk4103ApiService bluetooth() {
        return WisdomFennonorApplication.getRkBluetoothClient(app()).getRk4103ApiService();
    }

    /**
     * What a BLE read gives; it runs on another thread while the main looper runs, as the BLE
     * stack needs, and is tried again while the app's own requests fill the queue.
     */
    private static <T> T await(Func0<Observable<T>> read) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        // defer calls read again on every retry so that each attempt builds a new request;
        // retryWhen delays each error by 100 ms and retries without a limit of its own, so only
        // runMainLooperUntil's timeout ends a read that never succeeds.
        Observable.defer(read).retryWhen(errors -> errors.delay(100, TimeUnit.MILLISECONDS))
                .subscribeOn(Schedulers.io()).subscribe(value::set);
        runMainLooperUntil(() -> value.get() != null);
        return value.get();
    }

    private static boolean shows(ImageView view, int drawable) {
        // Matches on the resource id the current drawable was created from, so it follows image
        // swaps made with setImageResource.
        return shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
    }

    /**
     * Assumes the latest dialog is a MaterialDialog; any other dialog type throws
     * ClassCastException.
     */
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static void tap(View view) {
        // A down and an up at the same instant and at point 0,0 inside the view make the view's
        // own touch handling perform a click, just as a real finger tap would.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
