package com.polidea.rxandroidble;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;
import standin.ebike.SimulatedEbike;

/**
 * Stand-in for RxAndroidBle's RxBleClient: the phone's Bluetooth LE stack, whose radio reaches
 * the simulated e-bikes in range (standin.ebike.SimulatedEbike). Its callbacks run on one thread
 * of its own, as a real stack's do.
 */
public class RxBleClient {

    /** How often an e-bike in range advertises. */
    static final long ADVERTISING_INTERVAL_MS = 20;

    private final Map<String, RxBleDevice> devices = new HashMap<>();
    private final ScheduledExecutorService stack = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ble-stack");
        thread.setDaemon(true);
        return thread;
    });

    public static RxBleClient create(Context context) {
        return new RxBleClient();
    }

    /**
     * One device object a MAC, as long as the client lives.
     */
    public synchronized RxBleDevice getBleDevice(String macAddress) {
        RxBleDevice device = devices.get(macAddress);
        if (device == null) {
            device = new RxBleDevice(macAddress, stack);
            devices.put(macAddress, device);
        }
        return device;
    }

    /**
     * Emits the advertisements of the e-bikes in range until unsubscribed.
     */
    public Observable<RxBleScanResult> scanBleDevices() {
        return Observable.interval(0, ADVERTISING_INTERVAL_MS, TimeUnit.MILLISECONDS,
                Schedulers.from(stack))
                .flatMapIterable(tick -> SimulatedEbike.advertising())
                .map(ebike -> new RxBleScanResult(getBleDevice(ebike.getMac2())));
    }
}
