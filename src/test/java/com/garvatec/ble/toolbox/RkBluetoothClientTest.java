/*
 * Drives the Bluetooth client the app builds against a simulated e-bike and checks each job end to
 * end: connecting and authenticating, key commands, status and fault reads, firmware versions,
 * time sync, gateway and parameter writes, and the client's two other API services. Each test gets
 * a vehicle in range and a client from the test bench in setUp, then awaits the Rk4103 service's
 * observables and compares the answers with what the simulated e-bike reports or keeps. The
 * bench's static authCode decides which code the client offers; the one test that changes it sets
 * CODE back before its second link.
 */
package com.garvatec.ble.toolbox;

import com.garvatec.ble.AuthFailureError;
import com.garvatec.ble.BleTestBench;
import com.garvatec.ble.RK4102BleParamUtils;
import com.garvatec.ble.toolbox.protocol.Rk4103ApiService;
import com.garvatec.ble.toolbox.protocol.model.AuthResult;
import com.garvatec.ble.toolbox.protocol.model.BatteryParameter;
import com.garvatec.ble.toolbox.protocol.model.CallAndMsgParameter;
import com.garvatec.ble.toolbox.protocol.model.ConfigResult;
import com.garvatec.ble.toolbox.protocol.model.CustParameter;
import com.garvatec.ble.toolbox.protocol.model.ElectricMachineParameter;
import com.garvatec.ble.toolbox.protocol.model.FirmwareVersion;
import com.garvatec.ble.toolbox.protocol.model.GearParameter;
import com.garvatec.ble.toolbox.protocol.model.GpsParameter;
import com.garvatec.ble.toolbox.protocol.model.MotorControllerParameter;
import com.garvatec.ble.toolbox.protocol.model.RK4102ECUParameter;
import com.garvatec.ble.toolbox.protocol.model.RK4103Fault;
import com.garvatec.ble.toolbox.protocol.model.RemoteController;
import com.garvatec.ble.toolbox.protocol.model.SpeedParameter;
import com.garvatec.ble.toolbox.protocol.model.SyncTime;
import com.garvatec.ble.toolbox.protocol.model.TurboParameter;
import com.garvatec.ble.toolbox.protocol.model.VehicleStatus;
import com.garvatec.convert.RkFieldConverter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import standin.ebike.SimulatedEbike;

import static com.garvatec.ble.BleTestBench.MAC;
import static com.garvatec.ble.BleTestBench.SN;
import static com.garvatec.ble.BleTestBench.appClient;
import static com.garvatec.ble.BleTestBench.await;
import static com.garvatec.ble.BleTestBench.awaitError;
import static com.garvatec.ble.BleTestBench.runMainLooperUntil;
import static com.garvatec.ble.BleTestBench.vehicleInRange;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The jobs of the Bluetooth client, as the app makes it, against a simulated e-bike.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RkBluetoothClientTest {

    private SimulatedEbike ebike;
    private RkBluetoothClient client;
    private Rk4103ApiService service;

    /**
     * Runs before every test, so each test works with its own client, and the service below is the
     * one that client hands out.
     */
    @Before
    public void setUp() throws Exception {
        ebike = vehicleInRange();
        client = appClient();
        service = client.getRk4103ApiService();
    }

    @Test
    public void theVehiclesCodeOpensTheLink() throws Throwable {
        // The subscription is made before the first call, so the auth result of the link that call
        // opens is caught.
        List<AuthResult> results = new CopyOnWriteArrayList<>();
        client.observeAuthResult().subscribe(results::add);
        // The first status read opens and authenticates the link; getting the e-bike's voltage,
        // 4820, shows the call went through once authenticated.
        assertEquals(4820, await(service.getVehicleStatus(MAC)).getVoltage());
        assertTrue(results.get(0).isSuccess());
        assertEquals(MAC, results.get(0).getConnectedDeviceAddress());
    }

    @Test
    public void anotherCodeIsRefusedAndTheNextLinkAsksAgain() throws Throwable {
        List<AuthResult> results = new CopyOnWriteArrayList<>();
        client.observeAuthResult().subscribe(results::add);
        // The client is made to offer a different 16-byte code from here on, so the e-bike refuses
        // the link.
        BleTestBench.authCode = Base64.getEncoder().encodeToString(new byte[16]);
        // The refusal reaches the caller as the error of the command that opened the link, an
        // AuthFailureError carrying the client's message.
        Throwable error = awaitError(service.unlock(MAC));
        assertTrue(error instanceof AuthFailureError);
        assertEquals("鉴权失败", error.getMessage());
        assertFalse(results.get(0).isSuccess());

        // Waits on the main looper until the e-bike has dropped the refused link, so the next
        // unlock has to open a new one.
        runMainLooperUntil(() -> ebike.getLink() == null);
        // Only one auth result was emitted: the refused link closing adds none.
        assertEquals("the link's end is no second answer", 1, results.size());
        BleTestBench.authCode = BleTestBench.CODE;
        // With the right code back, the next unlock authenticates a fresh link and succeeds.
        assertTrue(await(service.unlock(MAC)).isSuccess());
        // The e-bike logged a single command, the unlock over the second link; the first unlock
        // never reached it.
        assertEquals("nothing came through the refused link", Arrays.asList("11"), ebike.getCommands());
    }

    @Test
    public void keyCommandsShowInTheNextStatusRead() throws Throwable {
        // Each command is awaited before a status read, so each read shows the state that command
        // left: unlock gives UNLOCKED, power on PARK, power off UNLOCKED again, lock LOCKED.
        assertTrue(await(service.unlock(MAC)).isSuccess());
        assertEquals(SimulatedEbike.UNLOCKED, await(service.getVehicleStatus(MAC)).getCarStatus());
        assertTrue(await(service.powerOn(MAC)).isSuccess());
        assertEquals(SimulatedEbike.PARK, await(service.getVehicleStatus(MAC)).getCarStatus());
        assertTrue(await(service.powerOff(MAC)).isSuccess());
        assertEquals(SimulatedEbike.UNLOCKED, await(service.getVehicleStatus(MAC)).getCarStatus());
        assertTrue(await(service.lock(MAC)).isSuccess());
        assertEquals(SimulatedEbike.LOCKED, await(service.getVehicleStatus(MAC)).getCarStatus());

        // The horn flag reads 0 until find is sent, and 1 in the read after it.
        assertEquals(0, await(service.getVehicleStatus(MAC)).getHorn());
        assertTrue(await(service.find(MAC)).isSuccess());
        assertEquals(1, await(service.getVehicleStatus(MAC)).getHorn());
        // The seat box has no field in the status read, so it is checked on the simulated e-bike
        // itself.
        assertTrue(await(service.openBox(MAC)).isSuccess());
        assertTrue(ebike.isSeatBoxOpen());
    }

    @Test
    public void callsMadeTogetherAreEachAnswered() throws Throwable {
        // Opens and authenticates the link first, so the three calls below all start at once on a
        // link that is already up.
        await(service.getVehicleStatus(MAC));
        // as the home screen does once connected: gateway status, time sync and firmware version
        List<Observable<?>> calls = Arrays.asList(service.getGatewayStatus(MAC),
                service.syncTime(MAC, new SyncTime()), service.getFirmwareVersion(MAC, 0));
        // None of the calls is awaited; the wait below ends only once the client has answered all
        // three calls it was handed together, so none may be dropped or left pending.
        List<Object> answers = new CopyOnWriteArrayList<>();
        for (Observable<?> call : calls) {
            call.subscribe(answers::add);
        }
        runMainLooperUntil(() -> answers.size() == 3);
    }

    @Test
    public void statusReadGivesTheValuesAndTheirHex() throws Throwable {
        // The simulated e-bike starts at 1234 total miles, 80 percent charge and 45 miles
        // remaining, locked and with no fault.
        VehicleStatus status = await(service.getVehicleStatus(MAC));
        assertEquals(1234, status.getTotalMileage());
        assertEquals(80, status.getPercentageOfCharge());
        assertEquals(45, status.getRemainingMileage());
        assertEquals(SimulatedEbike.LOCKED, status.getCarStatus());
        assertEquals(0, status.getFaultIndication());
        // the screens upload slices of the hex: voltage, total miles, charge
        String hex = status.toHexString();
        assertEquals("12D4", hex.substring(0, 4));
        assertEquals("000004D2", hex.substring(16, 24));
        assertEquals("50", hex.substring(28, 30));
    }

    @Test
    public void faultReadGivesTheFlagsTheStatusPointsTo() throws Throwable {
        // hall fault, and the turn-signal bits that are no fault
        ebike.setFaults(new byte[]{0, 0, 0, 0x46});
        // With 0x46 the status read shows a fault; with 0x06 further down, the turn-signal bits
        // alone, it shows none, so it is the 0x40 bit, the hall fault, that counts.
        assertEquals(1, await(service.getVehicleStatus(MAC)).getFaultIndication());
        RK4103Fault fault = await(service.getFault(MAC));
        assertEquals(0, fault.getStatus());
        assertEquals(1, fault.getHall());
        // All the other fault flags stay 0; OR-ing them checks them in one assertion.
        assertEquals(0, fault.getTurnedHandle() | fault.getBrakeHandle() | fault.getMos() | fault.getPhase());
        // The four fault bytes show as 00000046 after a leading zero byte, followed by zeros, 11
        // bytes in all.
        assertEquals("0000000046000000000000", fault.toHexString());

        ebike.setFaults(new byte[]{0, 0, 0, 0x06});
        assertEquals(0, await(service.getVehicleStatus(MAC)).getFaultIndication());
    }

    @Test
    public void firmwareVersionsOfTheBleModuleAndTheHandlebar() throws Throwable {
        // Type 0 asks for the BLE module's versions and type 3 for the handlebar's; the answer
        // carries the type it was asked for.
        FirmwareVersion ble = await(service.getFirmwareVersion(MAC, 0));
        assertEquals("0102.05", ble.getSoftVersionCode());
        assertEquals("V103", ble.getFirmVersionCode());
        FirmwareVersion handlebar = await(service.getFirmwareVersion(MAC, 3));
        assertEquals(3, handlebar.getType());
        assertEquals("0200.01", handlebar.getSoftVersionCode());
        assertEquals("D201", handlebar.getFirmVersionCode());
    }

    @Test
    public void clearingTheTotalMilesShowsInTheNextStatusRead() throws Throwable {
        assertEquals(1234, await(service.getVehicleStatus(MAC)).getTotalMileage());
        // After clearToalMiles the next status read reports a total mileage of 0 instead of 1234.
        assertTrue(await(service.clearToalMiles(MAC)).isSuccess());
        assertEquals(0, await(service.getVehicleStatus(MAC)).getTotalMileage());
    }

    @Test
    public void syncTimeSetsTheVehiclesClock() throws Throwable {
        // Only the time of day is set and checked: 13:45:30 is 13*3600 + 45*60 + 30 = 49530
        // seconds into the day.
        SyncTime syncTime = new SyncTime();
        syncTime.setHour((byte) 13);
        syncTime.setMinute((byte) 45);
        syncTime.setSecond((byte) 30);
        assertTrue(await(service.syncTime(MAC, syncTime)).isSuccess());
        assertEquals(13 * 3600 + 45 * 60 + 30, ebike.getSecondOfDay());
    }

    @Test
    public void gatewayServiceIsSwitchedAndReadBackWithItsImei() throws Throwable {
        GpsParameter gateway = await(service.getGatewayStatus(MAC));
        // The gateway service starts switched off (0), and the IMEI read is the one the simulated
        // e-bike derives from the serial number.
        assertEquals(0, gateway.getServiceStatus());
        assertEquals(SimulatedEbike.gatewayImei(SN), gateway.getImeiStr());
        // Switching the service on also passes an IMEI, but the read back keeps the gateway's own;
        // only the status changes, to 1.
        assertTrue(await(service.setGatewayStatus(MAC, "128938493939293", true)).isSuccess());
        gateway = await(service.getGatewayStatus(MAC));
        assertEquals(1, gateway.getServiceStatus());
        assertEquals("the gateway keeps its own IMEI", SimulatedEbike.gatewayImei(SN), gateway.getImeiStr());
    }

    @Test
    public void callAndMessagePromptsReachTheVehicle() throws Throwable {
        CallAndMsgParameter prompts = new CallAndMsgParameter();
        prompts.setCallPrompt(0);
        prompts.setMsgPrompt(1);
        assertTrue(await(service.setCallAndMsgParameter(MAC, prompts)).isSuccess());
        // Both prompt settings land in one stored parameter byte: call prompt 0 with message
        // prompt 1 is stored as 2.
        assertArrayEquals(new byte[]{2}, ebike.getParameter(RK4102BleParamUtils.CALL_AND_MSG_INDEX));
    }

    @Test
    public void parametersReadBackAsTheyWereSet() throws Throwable {
        // Only a few fields of each entity are set; the rest keep their defaults and must read
        // back equal too.
        BatteryParameter battery = new BatteryParameter();
        battery.setBatteryNominalVoltage(48);
        battery.setEmptyWarnVoltage(4210);
        roundTrip(service.setBatteryParameter(MAC, battery), battery, service.getBatteryParameter(MAC));
        ElectricMachineParameter machine = new ElectricMachineParameter();
        machine.setPolepairs(23);
        machine.setMotorMaxElectric(30);
        roundTrip(service.setElectricMachineParameter(MAC, machine), machine, service.getElectricMachineParameter(MAC));
        RK4102ECUParameter ecu = new RK4102ECUParameter();
        ecu.setShakeLevel(2);
        ecu.setLightColorRGB(0xFF8000);
        roundTrip(service.setECUParameter(MAC, ecu), ecu, service.getECUParameter(MAC));
        CustParameter cust = new CustParameter();
        cust.setGpsSupport(1);
        roundTrip(service.setCustParameter(MAC, cust), cust, service.getCustParameter(MAC));
        MotorControllerParameter controller = new MotorControllerParameter();
        controller.setDefaultPwmSpeedLimit(200);
        roundTrip(service.setMotorControllerParameter(MAC, controller), controller,
                service.getMotorControllerParameter(MAC));
        SpeedParameter speed = new SpeedParameter();
        speed.setWheelDiameter(14);
        speed.setSpeedCorrection(98);
        roundTrip(service.setSpeedParameter(MAC, speed), speed, service.getSpeedParameter(MAC));
        GearParameter gear = new GearParameter();
        gear.setGearsNum(3);
        gear.setHighestSpeed(25);
        roundTrip(service.setGearParameter(MAC, gear), gear, service.getGearParameter(MAC));
        TurboParameter turbo = new TurboParameter();
        turbo.setDefaultCrusingDis(1500);
        roundTrip(service.setTurboParameter(MAC, turbo), turbo, service.getTurboParameter(MAC));
        RemoteController remote = new RemoteController();
        remote.setIndex(2);
        remote.setMacAddress("AA:BB:CC:DD:EE:FF");
        // The remote controller is read back by the same index, 2, that it was synced to.
        roundTrip(service.syncRemoteController(MAC, remote), remote, service.getRemoteControllers(MAC, 2));

        // The remaining-range display is a single flag, so it is checked through its getter rather
        // than by bytes.
        assertTrue(await(service.setRemainderRange(MAC, true)).isSuccess());
        assertTrue(await(service.getRemainderRangeStatus(MAC)).isDisplay());
    }

    /**
     * Awaits the write, then the read, and compares the two entities through their byte encoding
     * so that every annotated field counts without relying on equals; the assertion message names
     * the entity's class when they differ.
     */
    private static void roundTrip(Observable<ConfigResult> set,
                                  Object sent, Observable<?> get) throws Throwable {
        assertTrue(await(set).isSuccess());
        assertArrayEquals(sent.getClass().getSimpleName(),
                RkFieldConverter.entity2bytes(sent), RkFieldConverter.entity2bytes(await(get)));
    }

    @Test
    public void restartOfTheEcuThroughTheRk410Service() throws Throwable {
        // The client's Rk410 service reaches the same e-bike; one restart request counts as one
        // restart there.
        assertTrue(await(client.getRk410ApiService().restartECU(MAC)).isSuccess());
        assertEquals(1, ebike.getRestarts());
    }

    @Test
    public void yadeaServiceReachesTheVehicle() throws Throwable {
        // Power on through the Yadea service leaves the e-bike in PARK, the state the Rk4103
        // powerOn gives.
        assertTrue(await(client.getYadeaApiService().powerOn(MAC)).isSuccess());
        assertEquals(SimulatedEbike.PARK, ebike.getCarStatus());
    }
}
