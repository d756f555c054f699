package com.garvatec.ble;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.garvatec.ble.toolbox.RkBluetoothClient;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observable;
import standin.ebike.SimulatedEbike;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the Bluetooth tests share: one vehicle (sn, MAC and auth key) in range, the client made
 * as the app makes it, and waiting for answers while the main looper runs.
 */
public final class BleTestBench {
    public static final String SN = "0102030405060708090A";
    public static final String MAC = "C0:00:00:00:00:01";
    public static final byte[] KEY = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    /** The Base64 of the key, as the server's get_auth_code answers it. */
    public static final String CODE = Base64.getEncoder().encodeToString(KEY);

    /** The code the app's AuthCodeCreator hands over. */
    public static volatile String authCode;

    /**
     * Takes every e-bike out of range and puts the test vehicle in.
     */
    public static SimulatedEbike vehicleInRange() {
        SimulatedEbike.clearRange();
        authCode = CODE;
        return SimulatedEbike.putInRange(SN, MAC, KEY);
    }

    /**
     * The client as WisdomFennonorApplication.initBleSdk makes it, on a phone that was given the
     * location permission.
     */
    public static RkBluetoothClient appClient() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BleLog.setDEBUG(true);
        RkBluetoothClient client = RkBluetoothClient.create(application);
        client.setQueueSize(1);
        client.getRk4103ApiService().setAuthCodeCreator(deliverer -> deliverer.postAuthCode(authCode, 0, null));
        return client;
    }

    /**
     * The first value of the observable; its error is thrown.
     */
    public static <T> T await(Observable<T> observable) throws Throwable {
        List<T> values = new ArrayList<>();
        Throwable error = finish(observable, values);
        if (error != null) {
            throw error;
        }
        return values.get(0);
    }

    public static Throwable awaitError(Observable<?> observable) throws InterruptedException {
        Throwable error = finish(observable, new ArrayList<>());
        if (error == null) {
            throw new AssertionError("an error was expected");
        }
        return error;
    }

    private static <T> Throwable finish(Observable<T> observable, List<T> values) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.subscribe(values::add, e -> {
            error.set(e);
            done.countDown();
        }, done::countDown);
        runMainLooperUntil(() -> done.getCount() == 0);
        return error.get();
    }

    /**
     * Runs what other threads post to the main looper until the condition holds.
     */
    public static void runMainLooperUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
    }
}
