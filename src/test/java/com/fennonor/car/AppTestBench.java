package com.fennonor.car;

import android.os.Looper;

import com.dalbetia.rkserverapi.RKServerApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

import standin.ebike.SimulatedEbike;
import standin.server.VendorServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the stand-in server, started before the application is created, with
 * one account that owns one vehicle, and that vehicle in range.
 */
public abstract class AppTestBench {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "secret1";
    public static final String SN = "RK00000001";
    public static final String MAC = "C0:00:00:00:00:01";
    public static final byte[] KEY = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};

    protected static VendorServer server;
    protected static SimulatedEbike ebike;

    @BeforeClass
    public static void startServer() throws Exception {
        server = VendorServer.start(0);
        System.setProperty(RKServerApi.PROPERTY_SERVER_URL, server.baseUrl());
        server.addAccount(PHONE, PASSWORD);
        server.addVehicle(SN, MAC, KEY);
        server.bindVehicle(PHONE, SN);
        SimulatedEbike.clearRange();
        ebike = SimulatedEbike.putInRange(SN, MAC, KEY);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        SimulatedEbike.clearRange();
        System.clearProperty(RKServerApi.PROPERTY_SERVER_URL);
    }

    /**
     * Runs what other threads post to the main looper until the condition holds.
     */
    public static void runMainLooperUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
