/*
 * Tests the vehicle screens against a simulated e-bike, `ebike`, and the test server. Each test
 * first resets both to no faults with every reply delivered. It then opens MainActivity, either
 * waiting for the Bluetooth link or with the e-bike out of range, and reaches the vehicle check
 * and its sub-screens by building each started intent into its activity. Assertions read visible
 * texts and drawable resource ids. The assertions also compare against fresh server data fetched
 * with blocking RKServices calls.
 */
package com.fennonor.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.model.CarInfo;
import com.dalbetia.rkserverapi.model.DataUnitInfo;
import com.fennonor.car.AppTestBench;
import com.fennonor.car.R;
import com.fennonor.car.content.RealmManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vehicle dashboard, the vehicle check and its unit details, the data service switch and
 * info, the equipment versions and the vehicle's location.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusJobsTest extends AppTestBench {
    /** No faults, every answer arrives. */
    @Before
    public void noFaults() {
        // Ten zero bytes leave every fault bit clear. loseReplies(0) drops no replies, and
        // setFaults with only the serial gives the server no fault codes.
        ebike.setFaults(new byte[10]);
        ebike.loseReplies(0);
        server.setFaults(SN);
    }

    @Test
    public void dashboardShowsTheLiveStatusAndUploadsIt() throws Exception {
        server.setServiceExpiry(SN, 10);
        // One set bit in the first fault byte is enough to light the dashboard's fault icon.
        ebike.setFaults(new byte[]{1});
        MainActivity main = openDashboard().get();
        // 1234 km and 80 percent are what the e-bike reports here. The wait ends only once both,
        // and the fault icon, are shown.
        runMainLooperUntil(() -> "1234".equals(text(main, R.id.totalMilesText)) && "80".equals(text(main, R.id.leftBatteryText))
                && drawable(main, R.id.faultImage) == R.drawable.status_fault_selected);
        assertEquals(R.drawable.status_lock_selected, drawable(main, R.id.lockImage));
        // a reading that differs from the stored one is stored and uploaded (the one read on
        // connecting may find the Bluetooth queue full of the connection's own reads)
        ebike.setPercentageOfCharge(79);
        // A new charge reading must reach the screen first.
        runMainLooperUntil(() -> "79".equals(text(main, R.id.leftBatteryText)));
        // Then it must reach the server. carInfo() fetches again on each loop pass, so this polls
        // until the upload lands.
        runMainLooperUntil(() -> carInfo().getRemainCapacityValue() == 79 && carInfo().getTotalMilesValue() == 1234 && carInfo().getFault() == 1);

        main.findViewById(R.id.faultLayout).performClick();
        assertTrue(windowTexts().contains("故障图标亮起表示车辆有故障，请查看车况。"));
        runMainLooperUntil(() -> main.findViewById(R.id.noteSimRechargeLayout).isShown());
        main.findViewById(R.id.noteSimRechargeLayout).performClick();
        // Tapping the SIM recharge note starts SimChargeActivity.
        assertEquals(SimChargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.closeSimRecharge).performClick();
        // Closing the note hides it at once, with no looper run.
        assertFalse(main.findViewById(R.id.noteSimRechargeLayout).isShown());
        main.findViewById(R.id.ueStatusLayout).performClick();
        assertEquals(UeLocActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardWithoutBluetoothShowsTheServersStatus() throws Exception {
        // Out of range, the Bluetooth link never forms, so the dashboard must fall back to network
        // mode.
        ebike.leaveRange();
        MainActivity main = startDashboard().get();
        // The server's battery value is read before the wait, so the screen must show exactly that
        // value.
        String battery = String.valueOf(carInfo().getRemainCapacityValue());
        runMainLooperUntil(() -> "网络操控模式".equals(text(main, R.id.connectModel)) && battery.equals(text(main, R.id.leftBatteryText))
                && String.valueOf(text(main, R.id.rentLeftTimeText)).startsWith("更新于"));
    }

    @Test
    public void vehicleCheckShowsEachUnitsFaults() throws Exception {
        // out of range: the Bluetooth read fails at once, the faults come from the server
        ebike.leaveRange();
        // Server fault code 1 marks only the lamp unit, so the other rows must read as free of
        // faults.
        server.setFaults(SN, 1);
        UeStatusActivity check = openCheck(startDashboard().get());
        runMainLooperUntil(() -> "有故障".equals(text(check, R.id.lampStausTxt)) && "无故障".equals(text(check, R.id.serviceInfoTxt)));
        for (int row : new int[]{R.id.engineStatusTxt, R.id.ecuStatusTxt, R.id.communicationTxt, R.id.batteryTxt}) {
            assertEquals("无故障", text(check, row));
        }
        ((View) check.findViewById(R.id.engineStatusTxt).getParent()).performClick();
        // The motor unit opened from its row shows no faults, because only the lamp code is set.
        runMainLooperUntil(() -> windowTexts().contains("没有故障"));
    }

    @Test
    public void unitDetailsShowTheFaultyItems() throws Exception {
        // one fault in each unit: bit 0 of fault bytes 1 (lamp), 4 (motor), 5 (ECU), 6 (communication), 7 (battery)
        ebike.setFaults(new byte[]{1, 0, 0, 1, 1, 1, 1});
        // The server codes match the e-bike bits as 8 × (byte − 1) + bit + 1. So byte 1 bit 0
        // gives 1, byte 4 gives 25, and byte 7 gives 49. The e-bike array is 0-based, so its
        // indices 0, 3, 4, 5 and 6 are bytes 1, 4, 5, 6 and 7.
        server.setFaults(SN, 1, 25, 33, 41, 49);
        UeStatusActivity check = openCheck(openDashboard().get());
        int[] rows = {R.id.lampStausTxt, R.id.engineStatusTxt, R.id.ecuStatusTxt, R.id.communicationTxt, R.id.batteryTxt};
        runMainLooperUntil(() -> Arrays.stream(rows).allMatch(row -> "有故障".equals(text(check, row))));
        // Listed in the same order as rows, so index i pairs each row with the unit screen it
        // starts.
        List<Class<? extends Activity>> units = Arrays.asList(LampUnitActivity.class, ElecUnitActivity.class,
                EcuUnitActivity.class, CommUnitActivity.class, BatteryUnitActivity.class);
        for (int i = 0; i < rows.length; i++) {
            ((View) check.findViewById(rows[i]).getParent()).performClick();
            Intent intent = shadowOf(check).getNextStartedActivity();
            assertEquals(units.get(i).getName(), intent.getComponent().getClassName());
            Activity unit = start(units.get(i), intent);
            // Only bit 0 is set in each unit. The first item shows the error icon and the second
            // the OK icon.
            assertEquals(R.drawable.check_item_error, drawable(unit, R.id.faultImage1));
            assertEquals(R.drawable.check_item_ok, drawable(unit, R.id.faultImage2));
            if (i == 0) {
                // Only the lamp unit's first item is checked for its note text.
                assertEquals("(断路)", text(unit, R.id.note1));
            }
        }
    }

    @Test
    public void dataServiceSwitchClosesAndOpensTheGateway() throws Exception {
        ActivityController<MainActivity> dashboard = openDashboard();
        // the dashboard opens a closed gateway once linked
        runMainLooperUntil(() -> ebike.getCommands().stream().anyMatch(command -> command.startsWith("01150C01")));
        UeStatusActivity check = openCheck(dashboard.get());
        CompoundButton serviceSwitch = check.findViewById(R.id.openServiceSb);
        // The wait needs the server status text and the switch position to agree.
        runMainLooperUntil(() -> "已开启".equals(text(check, R.id.serverStatusText)) && serviceSwitch.isChecked());

        serviceSwitch.performClick();
        // The tap first asks for confirmation. The service stays as it was until the dialog is
        // answered.
        assertTrue(windowTexts().contains("关闭后将无法定位车辆，确定关闭服务？"));
        // back leaves the service open, and the switch says so
        ShadowDialog.getLatestDialog().onBackPressed();
        runMainLooperUntil(serviceSwitch::isChecked);
        serviceSwitch.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the confirmed close, the server's status is 1. The reopened service at 353 reads
        // 0.
        runMainLooperUntil(() -> "未开启".equals(text(check, R.id.serverStatusText)) && dataUnit().getServiceOpenStatus() == 1);

        // Turning the service on asks for nothing. The check screen finishes by itself.
        serviceSwitch.performClick();
        runMainLooperUntil(check::isFinishing);
        assertEquals(0, dataUnit().getServiceOpenStatus());
        // Pausing and resuming the dashboard is what brings up the success message.
        dashboard.pause().resume();
        runMainLooperUntil(() -> windowTexts().contains("服务开通成功"));
    }

    @Test
    public void serviceInfoShowsTheSim() throws Exception {
        UeStatusActivity check = openCheck(startDashboard().get());
        AccountJobsTest.tapText(check, "服务信息");
        ServiceInfoActivity info = ProfileJobsTest.next(check, ServiceInfoActivity.class);
        // The 1024 MB and 128 MB figures come from the server's SIM data, and the wait covers its
        // loading.
        runMainLooperUntil(() -> "1024 MB".equals(text(info, R.id.curMonthFlowText)));
        DataUnitInfo sim = dataUnit();
        // The SIM number and expiry are compared with the server's values rather than literals.
        assertEquals(sim.getSimPhone(), text(info, R.id.simNumText));
        assertEquals(sim.getExpireDate(), text(info, R.id.serviceExpireText));
        assertEquals("128 MB", text(info, R.id.usededFlowText));
    }

    @Test
    public void equipmentShowsTheVersions() throws Exception {
        MainActivity main = openDashboard().get();
        UeStatusActivity check = openCheck(main);
        AccountJobsTest.tapText(check, "车辆设备");
        CarEquipmentActivity equipment = ProfileJobsTest.next(check, CarEquipmentActivity.class);
        // The version is an exact string. The activation time only needs the yyyy-MM-dd shape.
        runMainLooperUntil(() -> "RKV103-W0102.05".equals(text(equipment, R.id.ccuVersion))
                && String.valueOf(text(equipment, R.id.dcuActTime)).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(SN, text(equipment, R.id.ccuSn));
        assertEquals(dataUnit().getIMEI(), text(equipment, R.id.dcuImei));
    }

    @Test
    public void locationShowsTheVehicleOnTheMap() throws Exception {
        logInWithVehicle();
        // Started with no intent extras, so the screen finds the vehicle through the logged-in
        // account.
        UeLocActivity loc = start(UeLocActivity.class, null);
        runMainLooperUntil(() -> String.valueOf(text(loc, R.id.locAddress)).startsWith("江苏省苏州市") && "(31)".equals(text(loc, R.id.gsmText)));
        assertTrue(((MapView) loc.findViewById(R.id.mMapView)).getMap().getOverlays().get(0) instanceof Marker);
        // The address shown is also the one stored as the latest car status in Realm for this
        // serial.
        assertEquals(text(loc, R.id.locAddress), RealmManager.queryLatestCarStatus(SN).getAddress());
        loc.findViewById(R.id.myLocView).performClick();
        assertTrue(windowTexts().contains("我的位置"));
    }

    /** The garage's dashboard of the account's vehicle. */
    private ActivityController<MainActivity> startDashboard() {
        logInWithVehicle();
        // The dashboard is built only after the account's vehicle is known to the app.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The dashboard once linked over Bluetooth. */
    private ActivityController<MainActivity> openDashboard() throws Exception {
        ActivityController<MainActivity> controller = startDashboard();
        // The Bluetooth-mode label is the sign that the link has formed, and callers rely on it
        // before sending commands.
        runMainLooperUntil(() -> "蓝牙操控模式".equals(text(controller.get(), R.id.connectModel)));
        return controller;
    }

    /** The vehicle check, from the dashboard's more menu. */
    private UeStatusActivity openCheck(MainActivity main) throws Exception {
        // openFromMenu returns the intent the menu item starts, which is then built into the check
        // screen.
        return start(UeStatusActivity.class, VehicleJobsTest.openFromMenu(main, R.id.menu_6));
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The text the view shows, or null while it is not shown. */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A missing or hidden view gives null. Equality checks against literals then fail quietly,
        // and String.valueOf turns null into "null" for startsWith.
        return view == null || !view.isShown() ? null : view.getText().toString();
    }

    private static int drawable(Activity activity, int id) {
        // The shadow knows the resource id only for drawables created from resources.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static CarInfo carInfo() {
        // Each call waits for the first emission, so calls inside wait loops poll the server
        // again.
        return RKServices.getUeService().getCarInfo(app(), SN).toBlocking().first().getData();
    }

    private static DataUnitInfo dataUnit() {
        return RKServices.getUeService().getDataUnitInfo(app(), SN).toBlocking().first().getData();
    }
}
