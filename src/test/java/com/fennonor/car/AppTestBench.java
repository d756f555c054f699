package com.fennonor.car;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.dalbetia.rkserverapi.RKServerApi;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.resp.UeListResp;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fennonor.car.activity.fragment.UeContentFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.ebike.SimulatedEbike;
import standin.server.VendorServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the stand-in server, started before the application is created, with
 * one account that owns one vehicle. Each test starts with that vehicle in range, as a new e-bike
 * that no earlier test has changed, and ends as a process would: its screens are paused, stopped and
 * destroyed (which ends their timers and listeners) and the app's statics are back at their start
 * values.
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
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        SimulatedEbike.clearRange();
        System.clearProperty(RKServerApi.PROPERTY_SERVER_URL);
    }

    private final List<Activity> screens = new ArrayList<>();
    private final Set<Activity> started = new HashSet<>();
    private final Set<Activity> resumed = new HashSet<>();
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            screens.add(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumed.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumed.remove(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            screens.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            started.add(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started.remove(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    @Before
    public void newProcess() {
        app().registerActivityLifecycleCallbacks(tracker);
        SimulatedEbike.clearRange();
        ebike = SimulatedEbike.putInRange(SN, MAC, KEY);
    }

    @After
    public void processEnds() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : new ArrayList<>(screens)) {
            if (resumed.contains(activity)) {
                instrumentation.callActivityOnPause(activity);
            }
            if (started.contains(activity)) {
                instrumentation.callActivityOnStop(activity);
            }
            instrumentation.callActivityOnDestroy(activity);
        }
        WisdomFennonorApplication.showWelcomePage = true;
        UeContentFragment.isConnected = false;
        UeContentFragment.isOnLine = false;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Logs the test account in through the app's own service, as the phone login does.
     */
    public static void logIn() {
        RKServices.getUserService().getAuthToken(app(), PHONE, PASSWORD).toBlocking().first();
    }

    /**
     * Logs in and makes the account's vehicle the current one, as the garage does; the phone may
     * use Bluetooth.
     */
    public static void logInWithVehicle() {
        logIn();
        UeListResp list = RKServices.getUserService().getUEList(app(), 0, 999, DataSource.SERVER).toBlocking().first();
        WisdomFennonorApplication.setCurrentUeInfo(app(), list.getData5().get(0));
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Runs what other threads post to the main looper until the condition holds.
     */
    public static void runMainLooperUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out; the windows showed " + windowTexts());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * The texts that every window shows: screens, dialogs and toasts.
     */
    public static List<String> windowTexts() {
        List<String> texts = new ArrayList<>();
        for (View root : windowRoots()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    /**
     * The root views of every window, oldest first; each toast is a window of its own.
     */
    public static List<View> windowRoots() {
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
    }

    protected static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
