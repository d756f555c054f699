/*
 * Robolectric tests of the main screen: the welcome screen it starts first, the fragment each of
 * its five tabs shows, how back handles the filter overlay, and the location permission and GPS
 * prompts when the garage opens. Each test builds MainActivity with setup() and drives it through
 * its views, idling the main looper after each tab change or tap so fragment transactions and
 * posted work have run before the asserts. The permission test builds the library's
 * PermissionActivity by hand from the intents MainActivity starts and answers its request, then
 * starts MainActivity a second time to reach the GPS dialog.
 */
package com.fennonor.car.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentTabHost;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fennonor.car.AppTestBench;
import com.fennonor.car.R;
import com.fennonor.car.activity.fragment.EbikeFilterFragment;
import com.fennonor.car.activity.fragment.EbikeStatisticsFragment;
import com.fennonor.car.activity.fragment.EbikeStoresFragment;
import com.fennonor.car.activity.fragment.GarageFragment;
import com.fennonor.car.activity.fragment.MallFragment;
import com.fennonor.car.activity.fragment.UeContentFragment;
import com.fennonor.car.activity.fragment.UserProfileFragment;
import com.fennonor.car.permission.RkPermission;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBench {

    @Test
    public void startShowsWelcomeThenTheFiveTabs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent in the queue, so the welcome screen is built
        // from exactly the intent MainActivity sent.
        Intent welcome = shadowOf(activity).peekNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        // The tabs are only checked once the welcome screen has finished.
        runMainLooperUntil(splash::isFinishing);

        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        Class<?>[] tabs = {GarageFragment.class, EbikeStoresFragment.class, EbikeStatisticsFragment.class,
                MallFragment.class, UserProfileFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tabHost.setCurrentTab(i);
            // Switching tabs commits the fragment through the main looper, so findFragmentById
            // would see the previous tab's fragment without this idle.
            shadowOf(Looper.getMainLooper()).idle();
            // Index i of the array must match tab i, e.g. tab 4 must hold UserProfileFragment.
            assertEquals(tabs[i], activity.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent).getClass());
        }
    }

    @Test
    public void backClosesTheOverlayBeforeTheScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The filter overlay is found by its tag, the fragment's class name.
        assertTrue(filter(activity) != null);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The first back only removes the overlay, so the activity keeps running.
        assertNull(filter(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void garageAsksForLocationThenForGps() throws Exception {
        logInWithVehicle();
        // the app's own screens must be declared; the system's are not
        shadowOf(app()).checkActivities(true);
        shadowOf(app()).denyPermissions(RkPermission.LOCATION_PERMISSION);
        // With the permission denied and GPS off, both prompts can be seen in turn.
        shadowOf(app().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<MainActivity> firstStart = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = firstStart.get();
        // Turned off again so the location settings intent started later is not rejected as
        // undeclared.
        shadowOf(app()).checkActivities(false);
        // the library's screen first looks for a rationale to show, then starts again to ask
        Robolectric.buildActivity(PermissionActivity.class, AccountJobsTest.awaitStarted(first, PermissionActivity.class).intent).setup();
        Intent ask = AccountJobsTest.awaitStarted(first, PermissionActivity.class).intent;
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        // The request must carry exactly the location permissions, in order.
        assertEquals(Arrays.asList(RkPermission.LOCATION_PERMISSION), Arrays.asList(request.requestedPermissions));
        shadowOf(app()).grantPermissions(RkPermission.LOCATION_PERMISSION);
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(permission.isFinishing());

        // with the permission, the next start finds GPS off
        ActivityController<MainActivity> secondStart = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity second = secondStart.get();
        // The GPS dialog is found by its text in the open windows, not by a reference.
        runMainLooperUntil(() -> windowTexts().contains(second.getString(R.string.gps_close_tips)));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.IntentForResult settings = AccountJobsTest.awaitStarted(second, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // A request made from a fragment carries the fragment's index in the upper 16 bits, so
        // only the lower 16 bits are compared with the fragment's own code.
        assertEquals(UeContentFragment.REQUEST_CODE_OPEN_GPS, settings.requestCode & 0xffff);
    }

    /**
     * Returns null when no filter overlay is attached.
     */
    private static EbikeFilterFragment filter(MainActivity activity) {
        return (EbikeFilterFragment) activity.getSupportFragmentManager().findFragmentByTag(EbikeFilterFragment.class.getName());
    }
}
