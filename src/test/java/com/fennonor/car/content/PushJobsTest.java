/*
 * Checks how the logged-in app reacts to events from outside: a push message raising and clearing
 * the message badge, a WeChat pay answer reaching the paying screen, and incoming SMS and calls
 * being signalled on the vehicle. Each test logs in through AppTestBench, sends the event as a
 * broadcast or activity start, then runs the main looper and checks the views, stored preferences
 * or the simulated e-bike's parameter.
 */
package com.fennonor.car.content;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.telephony.TelephonyManager;
import android.view.View;

import com.dalbetia.rkserverapi.common.PreferenceUtils;
import com.fennonor.car.AppTestBench;
import com.fennonor.car.R;
import com.fennonor.car.activity.FaultMsgActivity;
import com.fennonor.car.activity.MainActivity;
import com.fennonor.car.activity.RechargeActivity;
import com.fennonor.car.utils.Constants;
import com.fennonor.car.wxapi.WXPayEntryActivity;
import com.garvatec.ble.RK4102BleParamUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import standin.server.VendorServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends AppTestBench {

    @Test
    public void pushedMessageShowsTheBadgeUntilTheMessagesAreRead() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // The looper is idled so the tab's fragment has created its view before the badge is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View badge = main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent).getView().findViewById(R.id.msgBadge);
        assertEquals(View.GONE, badge.getVisibility());

        // as the push SDK sends it: to the app's package, as category
        app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"messageType\":" + VendorServer.TYPE_FAULT + "}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The received push raises the stored unread count from 0 to 1, and the badge follows that
        // count.
        assertEquals(1, PreferenceUtils.getPrefInt(app(), Constants.MSG, 0));
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Opening the fault message screen alone hides the badge; the same badge view is checked,
        // so the open fragment must update in place.
        Robolectric.buildActivity(FaultMsgActivity.class).setup();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void weChatPayAnswerReachesThePayingScreen() throws Exception {
        logIn();
        Robolectric.buildActivity(RechargeActivity.class).setup();
        // WeChat answers the payment (cancelled) through the app's pay result screen
        WXAPIFactory.createWXAPI(app(), "wx").sendReq(new PayReq());
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        // the paying screen asks the server, which has no order of this account
        runMainLooperUntil(() -> windowTexts().contains("订单不存在"));
    }

    @Test
    public void incomingSmsAndCallShowOnTheVehicle() throws Exception {
        logInWithVehicle();
        // The SMS broadcast carries no extras; receiving the action alone is enough to signal the
        // vehicle.
        app().sendBroadcast(new Intent(CallAndMsgReceiver.SMS_RECEIVED_ACTION));
        // parameter 24: 2 for a message, 1 for a call, 0 for neither
        runMainLooperUntil(() -> ebike.getParameter(RK4102BleParamUtils.CALL_AND_MSG_INDEX) != null);
        assertArrayEquals(new byte[]{2}, ebike.getParameter(RK4102BleParamUtils.CALL_AND_MSG_INDEX));
        // Advancing the main looper clock by five seconds lets the delayed reset of the parameter
        // to 0 run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        runMainLooperUntil(() -> ebike.getParameter(RK4102BleParamUtils.CALL_AND_MSG_INDEX)[0] == 0);

        // Robolectric's telephony shadow reports a ringing call, and the broadcast makes the app
        // read that state.
        shadowOf(app().getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        runMainLooperUntil(() -> ebike.getParameter(RK4102BleParamUtils.CALL_AND_MSG_INDEX)[0] == 1);
    }
}
