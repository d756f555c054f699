/*
 * Tests the screens reached from the rows of MainActivity's tab 4: about, speech setting and
 * terms. Each test builds MainActivity, switches tabs, taps a row, and builds the activity that
 * the tap started from the recorded intent. Helpers from AccountJobsTest and ProfileJobsTest wait
 * for the started intent and tap views by their text.
 */
package com.fennonor.car.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TabHost;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalbetia.rkserverapi.common.PreferenceUtils;
import com.fennonor.car.AppTestBench;
import com.fennonor.car.R;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AppTestBench {

    @Test
    public void aboutChecksForAnUpdateAndOffersRating() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                AccountJobsTest.awaitStarted(meTabRow(R.id.about_layout), AboutActivity.class).intent).setup().get();
        // The about screen checks the server's version on opening. With the server's starting
        // version it shows the latest-version text and the current "V1.0 (build 1)".
        runMainLooperUntil(() -> windowTexts().contains(about.getString(R.string.lastest_version)));
        assertTrue(windowTexts().contains("V1.0 (build 1)"));

        // Raising the server to 1.1 build 2 before the manual check makes the check find a newer
        // build. Its notes and version then appear in a dialog.
        server.setAppVersion("1.1", 2, "修复若干问题");
        AccountJobsTest.tapText(about, "检查更新");
        runMainLooperUntil(() -> windowTexts().contains("修复若干问题"));
        assertTrue(windowTexts().contains("V1.1 (build 2)"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The dialog's positive button starts an ACTION_VIEW at the server's download path for the
        // app's package.
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.baseUrl() + "download/com.fennonor.car.apk", download.getDataString());

        AccountJobsTest.tapText(about, "给我们评分");
        // Rating opens the market URI for the app's own package id.
        assertEquals(Uri.parse("market://details?id=com.fennonor.car"), shadowOf(about).getNextStartedActivity().getData());
    }

    @Test
    public void voiceBroadcastSwitchIsKept() {
        logIn();
        // logIn must come first, because the settings row is tapped on a logged-in main screen.
        MySettingActivity settings = ProfileJobsTest.next(meTabRow(R.id.setting_layout), MySettingActivity.class);
        settings.findViewById(R.id.speechSwitch).performClick();
        // One click turns the switch on and stores the flag under IS_OPEN_SPEECH, which defaults
        // to false when absent.
        assertTrue(PreferenceUtils.getPrefBoolean(app(), MySettingActivity.IS_OPEN_SPEECH, false));
        // A fresh instance must read the stored flag back. This shows the state is persisted, not
        // just held in the first screen.
        MySettingActivity reopened = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        assertTrue(((SwitchButton) reopened.findViewById(R.id.speechSwitch)).isChecked());
    }

    @Test
    public void termsOpenAsAWebPage() throws Exception {
        WebContentActivity page = Robolectric.buildActivity(WebContentActivity.class,
                AccountJobsTest.awaitStarted(meTabRow(R.id.clause_layout), WebContentActivity.class).intent).setup().get();
        assertEquals("用户条款", page.getTitle());
        // The terms URL is fixed, unlike the update and mall URLs, which are built from
        // server.baseUrl().
        assertEquals("http://www.vendor.example/app/protocol.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Starts the app, shows the "me" tab and taps the row; returns the main screen.
     */
    private static MainActivity meTabRow(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Idling runs the pending tab switch, so the row view is attached when findViewById looks
        // for it. Without it the lookup can return null.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        return main;
    }
}
