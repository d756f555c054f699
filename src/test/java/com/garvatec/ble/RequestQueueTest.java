/*
 * Tests the rules under the Bluetooth client against the simulated e-bike: queue order and
 * cancellation, timeout with retry, a vehicle out of range, and the queue-size limit. One test
 * builds a RequestQueue directly on Rk410Ble; the others use the client as BleTestBench.appClient
 * configures it, with queue size 1. Each test puts the vehicle in range first, then waits for
 * answers or errors with await, awaitError or runMainLooperUntil, all of which pump the main
 * looper.
 */
package com.garvatec.ble;

import com.garvatec.ble.toolbox.BleRequest;
import com.garvatec.ble.toolbox.ImmediateBleRequest;
import com.garvatec.ble.toolbox.RkBluetoothClient;
import com.garvatec.ble.toolbox.protocol.CGGattAttributes;
import com.garvatec.ble.toolbox.protocol.Rk4103ApiService;
import com.garvatec.ble.toolbox.protocol.Rk410Ble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ebike.SimulatedEbike;

import static com.garvatec.ble.BleTestBench.CODE;
import static com.garvatec.ble.BleTestBench.MAC;
import static com.garvatec.ble.BleTestBench.appClient;
import static com.garvatec.ble.BleTestBench.await;
import static com.garvatec.ble.BleTestBench.awaitError;
import static com.garvatec.ble.BleTestBench.phone;
import static com.garvatec.ble.BleTestBench.runMainLooperUntil;
import static com.garvatec.ble.BleTestBench.vehicleInRange;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules under the client's jobs: the queue's order and cancel, timeout and retry, a vehicle
 * out of range and the queue-size limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestQueueTest {

    @Test
    public void requestsRunByPriorityThenInTurnAndCancelledOnesNever() throws Exception {
        SimulatedEbike ebike = vehicleInRange();
        // Requests added before start only wait in the queue, which is why the cancel below can
        // take effect before anything is sent.
        RequestQueue queue = new RequestQueue(new Rk410Ble(phone()));
        List<String> answers = new CopyOnWriteArrayList<>();
        Request<String> find = keyRequest(RK4102BleParamUtils.FIND, false, answers);
        Request<String> lock = keyRequest(RK4102BleParamUtils.LOCK, false, answers);
        Request<String> powerOn = keyRequest(RK4102BleParamUtils.POWER_ON, false, answers);
        Request<String> unlock = keyRequest(RK4102BleParamUtils.UNLOCK, true, answers);
        for (Request<String> request : Arrays.asList(find, lock, powerOn, unlock)) {
            queue.add(request);
        }
        // powerOn is cancelled before start, so it never reaches the e-bike.
        queue.cancelAll(request -> request == powerOn);
        queue.start();

        runMainLooperUntil(() -> queue.getEnqueuedNumber() == 0);
        // The immediate unlock runs first; find and lock follow in the order they were added, and
        // powerOn is absent.
        assertEquals(Arrays.asList("11", "01", "00"), ebike.getCommands());
        assertEquals(Arrays.asList("1101", "0101", "0001"), answers);
    }

    private static Request<String> keyRequest(int key, boolean immediate, List<String> answers) {
        String target = BleUtil.createTarget(MAC, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA,
                CGGattAttributes.SPIRIT_KEYFUNC);
        // The key is narrowed to one byte, which is the whole value written to the key
        // characteristic.
        byte[] value = {(byte) key};
        BleRequest<String> request = immediate
                ? new ImmediateBleRequest<>(1, target, value, answers::add, null)
                : new BleRequest<>(1, target, value, answers::add, null);
        request.setAuthCodeCreator(deliverer -> deliverer.postAuthCode(CODE, 0, null));
        // Each answer is the hex of the response bytes, which is what the answers list collects.
        request.setResponseDataParser(response -> HexString.bytesToHex(response.data));
        return request;
    }

    @Test
    public void aLostAnswerIsAskedForAgainUntilNoRetryIsLeft() throws Throwable {
        SimulatedEbike ebike = vehicleInRange();
        Rk4103ApiService service = appClient().getRk4103ApiService();
        // A first read sets up the link, so the timing below measures only the lost reply and not
        // the connection.
        await(service.getVehicleStatus(MAC));

        ebike.loseReplies(1);
        long start = System.currentTimeMillis();
        assertTrue(await(service.unlock(MAC)).isSuccess());
        // The unlock succeeds only after waiting at least the default timeout, then sending the
        // same command again.
        assertTrue(System.currentTimeMillis() - start >= DefaultRetryPolicy.DEFAULT_TIMEOUT_MS);
        assertEquals("the whole command went again", Arrays.asList("11", "11"), ebike.getCommands());

        // the firmware version allows 500 ms and no retry
        ebike.loseReplies(1);
        assertTrue(awaitError(service.getFirmwareVersion(MAC, 0)) instanceof TimeoutError);
        // Three commands in all: the two unlock sends and one firmware request that gets no retry.
        assertEquals(3, ebike.getCommands().size());
    }

    @Test
    public void aVehicleOutOfRangeIsNotFound() throws Throwable {
        SimulatedEbike ebike = vehicleInRange();
        Rk4103ApiService service = appClient().getRk4103ApiService();
        assertTrue(await(service.find(MAC)).isSuccess());

        ebike.leaveRange();
        // Waits until the link has dropped, so the next read has to search for the vehicle again.
        runMainLooperUntil(() -> ebike.getLink() == null);
        assertEquals("没有找到车", awaitError(service.getVehicleStatus(MAC)).getMessage());
    }

    @Test
    public void gatedCallsAreRefusedWhileTheQueueIsFull() throws Throwable {
        vehicleInRange();
        RkBluetoothClient client = appClient();
        Rk4103ApiService service = client.getRk4103ApiService();
        List<Object> answers = new CopyOnWriteArrayList<>();
        // with queue size 1, two unfinished requests fill it
        service.getVehicleStatus(MAC).subscribe(answers::add);
        service.getFault(MAC).subscribe(answers::add);
        // A third gated read is refused straight away with QueueBeFullError.
        assertTrue(awaitError(service.getVehicleStatus(MAC)) instanceof QueueBeFullError);
        assertTrue("key commands pass no gate", await(service.lock(MAC)).isSuccess());

        runMainLooperUntil(() -> answers.size() == 2);
        // Once both earlier reads have answered, a fresh status read shows the lock that bypassed
        // the gate.
        assertEquals(SimulatedEbike.LOCKED, await(service.getVehicleStatus(MAC)).getCarStatus());
        try {
            // A queue size of 0 is rejected with IllegalArgumentException; reaching fail means it
            // was accepted.
            client.setQueueSize(0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
