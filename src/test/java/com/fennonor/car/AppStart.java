package com.fennonor.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalbetia.rkserverapi.RKServerApi;
import com.fennonor.car.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ebike.SimulatedEbike;
import standin.server.VendorServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as Android would, the host's part only: the stand-in server with its demo
 * account and vehicle, that vehicle in range, then the application from the manifest and the
 * launcher activity. Prints what each screen shows, and the e-bike's state, and saves the screen
 * as target/screen-N.png. Steps in the system property "steps", separated by ";": "tab N" shows
 * the main screen's tab N (0 to 4), "tap X" touches the view showing the text X or with the id
 * name X (in the showing dialog or sheet first, then the screen), "hold X" long-presses it,
 * "type ID TEXT" types into the field with that id name, "grant" allows the permissions the screen
 * asked for, "back" presses back. Not part of the test run: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static VendorServer server;
    private static SimulatedEbike ebike;

    @BeforeClass
    public static void startServer() throws Exception {
        server = VendorServer.start(0);
        server.seedDemo();
        System.setProperty(RKServerApi.PROPERTY_SERVER_URL, server.baseUrl());
        ebike = SimulatedEbike.putInRange(VendorServer.DEMO_SN, VendorServer.DEMO_MAC, VendorServer.DEMO_KEY);
    }

    private final List<Activity> stack = new ArrayList<>();

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        stack.add(controller.get());
        Activity screen = settle();
        int n = 0;
        show(screen, n);
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] words = step.trim().split(" ", 3);
            if (words[0].equals("tap") || words[0].equals("hold")) {
                touch(target(screen, words[1]), words[0].equals("tap") ? 50 : 1000);
            } else if (words[0].equals("type")) {
                int id = screen.getResources().getIdentifier(words[1], "id", screen.getPackageName());
                ((EditText) screen.findViewById(id)).setText(words[2]);
            } else if (words[0].equals("tab")) {
                ((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(Integer.parseInt(words[1]));
            } else if (words[0].equals("grant")) {
                ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
                shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            } else if (words[0].equals("back")) {
                screen.onBackPressed();
            } else {
                continue;
            }
            screen = settle();
            show(screen, ++n);
        }
        server.stop();
    }

    /**
     * Lets the looper and the server answers run for 3.5 seconds at a time, starting the activities
     * that the screen in front asks for and dropping the ones that finish, until the screen in
     * front stays; returns it.
     */
    private Activity settle() throws Exception {
        while (true) {
            Activity top = stack.get(stack.size() - 1);
            for (int i = 0; i < 70; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                stack.add(Robolectric.buildActivity(type, next).setup().get());
            } else if (top.isFinishing() && stack.size() > 1) {
                stack.remove(top);
                Activity below = stack.get(stack.size() - 1);
                shadowOf(below).receiveResult(new Intent(below, top.getClass()),
                        shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            } else {
                return top;
            }
        }
    }

    private static void show(Activity screen, int n) {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        AppTestBench.collectTexts(root, texts);
        System.out.println("== screen " + n + ": " + screen.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.clear();
            AppTestBench.collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("   dialog: " + texts);
        }
        System.out.println("   (the e-bike is " + new String[]{"locked", "unlocked", "powered on"}[ebike.getCarStatus()] + ")");
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screen-" + n + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (saved " + file + ")");
        } catch (Throwable e) {
            System.out.println("   (no picture: " + e + ")");
        }
    }

    /**
     * The view that shows this text or has this id name, in the dialogs that show, the latest
     * first, and then in the screen.
     */
    private static View target(Activity screen, String name) {
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), name, id) : null;
            if (found != null) {
                return found;
            }
        }
        return find(screen.getWindow().getDecorView(), name, id);
    }

    private static View find(View view, String text, int id) {
        if (view.getVisibility() == View.VISIBLE) {
            if (id != 0 && view.getId() == id || view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = find(((ViewGroup) view).getChildAt(i), text, id);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Does what a finger does: scrolls the view into sight, puts the finger down on its middle
     * and lifts it after holdMillis, the touches going to its window as the screen sends them.
     */
    private static void touch(View view, long holdMillis) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
