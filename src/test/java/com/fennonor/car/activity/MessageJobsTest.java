/*
 * Robolectric tests of the message screens: the message centre reached from the me tab, a list of
 * one category, deleting by long press, and the list of all messages. Each test logs in, adds
 * messages for PHONE on the shared server, builds the screen from the intent the previous screen
 * started, and waits on the looper until the expected texts appear. Messages stay on the server
 * across tests, so each test gives its texts its own prefix and asserts only on those. The texts
 * helper flattens a view tree into the visible strings the asserts compare.
 */
package com.fennonor.car.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fennonor.car.AppTestBench;
import com.fennonor.car.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.VendorServer.TYPE_ELEC_DIS;
import static standin.server.VendorServer.TYPE_FAULT;
import static standin.server.VendorServer.TYPE_LOW_POWER;
import static standin.server.VendorServer.TYPE_NOTICE;
import static standin.server.VendorServer.TYPE_SHOCK;

/**
 * The server keeps the messages of one test for the next; each test reads the ones it sends.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AppTestBench {

    @Test
    public void messageCentreShowsTheLatestOfEachCategoryOnceLoggedIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Tab 4 is the me tab, whose fragment view holds the message button.
        View msgBtn = main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent).getView().findViewById(R.id.msgBtn);
        msgBtn.performClick();
        // Before login the button opens the login screen instead of the centre.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        logIn();
        server.addMessage(PHONE, TYPE_SHOCK, "中心 震动");
        server.addMessage(PHONE, TYPE_FAULT, "中心 故障");
        server.addMessage(PHONE, TYPE_NOTICE, "中心 通知");
        msgBtn.performClick();
        UserMsgActivity centre = Robolectric.buildActivity(UserMsgActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        runMainLooperUntil(() -> texts(centre.findViewById(R.id.alarmMsgLayout)).contains("中心 震动"));
        // Each category row shows, in order, its title, the latest message's text and its time.
        assertEquals(Arrays.asList("故障消息", "中心 故障", "刚刚"), texts(centre.findViewById(R.id.faultMsgLayout)));
        assertEquals(Arrays.asList("系统消息", "中心 通知", "刚刚"), texts(centre.findViewById(R.id.sysMsgLayout)));
    }

    @Test
    public void oneCategorysMessages() throws Exception {
        logIn();
        server.addMessage(PHONE, TYPE_LOW_POWER, "分类 低电");
        server.addMessage(PHONE, TYPE_FAULT, "分类 故障");
        UserMsgActivity centre = Robolectric.buildActivity(UserMsgActivity.class, openCentre()).setup().get();
        centre.findViewById(R.id.alarmMsgLayout).performClick();
        AlarmMsgActivity alarms = Robolectric.buildActivity(AlarmMsgActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        RecyclerView list = alarms.findViewById(R.id.recyclerview);
        runMainLooperUntil(() -> texts(list).contains("分类 低电"));
        assertEquals(Arrays.asList("低电报警", "分类 低电", "刚刚"), texts(list.getChildAt(0)));
        // The low power alarm's category list must not show the fault message added alongside it.
        assertFalse(texts(list).contains("分类 故障"));
    }

    @Test
    public void deleteAMessageByLongPress() throws Exception {
        logIn();
        server.addMessage(PHONE, TYPE_NOTICE, "删除 通知");
        SystemMsgActivity notices = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerview);
        runMainLooperUntil(() -> texts(list.getChildAt(0)).contains("删除 通知"));
        list.getChildAt(0).performLongClick();
        ListView menu = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a view, so the adapter builds a fresh one for item 0, the menu's
        // first entry.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        // Waits both for the success toast and for the row to leave the list.
        runMainLooperUntil(() -> windowTexts().contains("删除成功") && !texts(list).contains("删除 通知"));
    }

    @Test
    public void allMessages() throws Exception {
        logIn();
        server.addMessage(PHONE, TYPE_ELEC_DIS, "全部 断电");
        server.addMessage(PHONE, TYPE_FAULT, "全部 故障");
        UserMsgActivity centre = Robolectric.buildActivity(UserMsgActivity.class, openCentre()).setup().get();
        centre.findViewById(R.id.allMsgLayout).performClick();
        MessageActivity all = Robolectric.buildActivity(MessageActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.recyclerview);
        // Both messages appear in the one list, each under its own category title.
        runMainLooperUntil(() -> texts(list).containsAll(Arrays.asList("故障提醒", "全部 故障", "断电报警", "全部 断电")));
    }

    /** Starts the app and taps the me tab's message button; returns the screen it starts. */
    private static Intent openCentre() {
        // profileTab leaves the me tab showing, with its fragment view in place.
        MainActivity main = ProfileJobsTest.profileTab();
        main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent).getView().findViewById(R.id.msgBtn).performClick();
        // getNextStartedActivity takes the intent off the queue, so a later call sees only newer
        // starts.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Collects the texts of visible TextViews in depth-first order, the view itself first.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only a TextView's own visibility is checked, so a visible TextView inside a hidden group
        // still counts.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        // The loop runs only for ViewGroups; any other view ends after its own text, and an empty
        // group adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
