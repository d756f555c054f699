/*
 * Drives the account screens against the AppTestBench server: WeChat login and activation, phone
 * login, registration, password reset and change, changing the bound number and logging out.
 * Activities never start each other here, so each test moves through them by hand: awaitStarted
 * takes the start a screen asked for, the test builds the target with Robolectric from that
 * intent, and receiveResult later hands the target's result back to the caller. Server answers
 * come on other threads, so steps wait with runMainLooperUntil for a screen to finish or a text to
 * show. SMS codes are read back from the server, and tapWeChat picks the WeChat account through
 * the wechat.openid property.
 */
package com.fennonor.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.common.PreferenceUtils;
import com.dalbetia.rkserverapi.content.RealmManager;
import com.dalbetia.rkserverapi.exception.InactiveError;
import com.dalbetia.rkserverapi.service.UserService;
import com.fennonor.car.AppTestBench;
import com.fennonor.car.R;
import com.fennonor.car.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestBench {

    @Test
    public void logInWithWeChat() throws Exception {
        // Giving the openid a phone number first makes the WeChat login succeed; an openid without
        // one leads to MobileCheckActivity instead, as in the next test.
        activateWeChatUser("oWeChat0004", "13900000004");
        UserLoginActivity login = tapWeChat("oWeChat0004");
        // no phone account bound yet: the user is asked whether they are new
        ShadowActivity.IntentForResult chosen = awaitStarted(login, UserSelectedActivity.class);
        assertTrue(windowTexts().contains("登录成功"));
        assertEquals("oWeChat0004", RealmManager.queryUser(app()).getOpenId());
        // Built from the started intent, so the screen sees the extras the login screen put in it.
        UserSelectedActivity selected = Robolectric.buildActivity(UserSelectedActivity.class, chosen.intent).setup().get();
        tapText(selected, "新用户");
        // The result travels back by hand; the login screen closes on whatever result the new-user
        // choice set.
        shadowOf(login).receiveResult(chosen.intent, shadowOf(selected).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void newWeChatUserActivatesByTheSmsCode() throws Exception {
        UserLoginActivity login = tapWeChat("oWeChat0007");
        // An openid the server has no phone number for sends the login to the phone check.
        ShadowActivity.IntentForResult started = awaitStarted(login, MobileCheckActivity.class);
        assertEquals(MobileCheckActivity.MOBILE_CHECK_REQUEST_CODE, started.requestCode);

        MobileCheckActivity check = Robolectric.buildActivity(MobileCheckActivity.class, started.intent).setup().get();
        typeSmsCode(check, R.id.mobileNum, "13900000007");
        check.findViewById(R.id.checkBtn).performClick();
        // The check finishes only after the server answers on another thread, so the looper runs
        // until then.
        runMainLooperUntil(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // The stored user now carries the WeChat openid, showing the activation also logged it in.
        assertEquals("oWeChat0007", RealmManager.queryUser(app()).getOpenId());

        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInWithPhoneNumberAndPassword() throws Exception {
        PhoneNumberLoginActivity activity = phoneLogin();
        type(activity, R.id.phoneNumber, PHONE);
        type(activity, R.id.pwd, PASSWORD);
        activity.findViewById(R.id.submit).performClick();
        runMainLooperUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A stored user is what a successful login leaves behind.
        assertNotNull(RealmManager.queryUser(app()));
        assertTrue(windowTexts().contains("登录成功"));
    }

    @Test
    public void oldUserBindsTheHistoricalPhoneAccount() throws Exception {
        // The older phone account the WeChat user will bind to, separate from the number used to
        // activate the openid.
        server.addAccount("13900000081", "old8");
        activateWeChatUser("oWeChat0008", "13900000008");
        UserLoginActivity login = tapWeChat("oWeChat0008");
        ShadowActivity.IntentForResult chosen = awaitStarted(login, UserSelectedActivity.class);
        assertEquals(UserSelectedActivity.USER_SELECTED_REQUEST_CODE, chosen.requestCode);
        UserSelectedActivity selected = Robolectric.buildActivity(UserSelectedActivity.class, chosen.intent).setup().get();
        tapText(selected, "已有账号，去绑定");
        // The bind screen is started for a result by the selection screen, not by the login
        // screen.
        ShadowActivity.IntentForResult started = awaitStarted(selected, MoblieBindOpenPlatformActivity.class);

        MoblieBindOpenPlatformActivity bind = Robolectric.buildActivity(MoblieBindOpenPlatformActivity.class, started.intent).setup().get();
        type(bind, R.id.username, "13900000081");
        type(bind, R.id.password, "old8");
        bind.findViewById(R.id.register).performClick();
        runMainLooperUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // After binding, the stored user takes the older account's number and the IS_BIND
        // preference is true.
        assertEquals("13900000081", RealmManager.queryUser(app()).getPhoneNumber());
        assertTrue(PreferenceUtils.getPrefBoolean(app(), "IS_BIND", false));

        // Results go back up the chain one screen at a time: the bind result closes the selection
        // screen, whose own result then closes the login screen.
        shadowOf(selected).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(selected.isFinishing());
        shadowOf(login).receiveResult(chosen.intent, shadowOf(selected).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerAnAccount() throws Exception {
        PhoneNumberLoginActivity phone = phoneLogin();
        // The register link on the phone login screen opens RegisterActivity for a result.
        tapText(phone, "注册");
        ShadowActivity.IntentForResult started = awaitStarted(phone, RegisterActivity.class);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        typeSmsCode(register, R.id.username, "13900000009");
        type(register, R.id.password, "new9");
        register.findViewById(R.id.register).performClick();
        runMainLooperUntil(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // the new account fills the login form
        shadowOf(phone).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        // Submitting without typing shows that the result intent filled both fields.
        phone.findViewById(R.id.submit).performClick();
        runMainLooperUntil(phone::isFinishing);
        assertEquals("13900000009", RealmManager.queryUser(app()).getPhoneNumber());
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        // An account whose password the test then resets through the SMS code.
        server.addAccount("13900000010", "forgotten");
        PhoneNumberLoginActivity phone = phoneLogin();
        tapText(phone, "忘记密码");
        FindPwdActivity find = ProfileJobsTest.next(phone, FindPwdActivity.class);
        typeSmsCode(find, R.id.username, "13900000010");
        type(find, R.id.password, "found10");
        find.findViewById(R.id.findPwd).performClick();
        runMainLooperUntil(find::isFinishing);
        assertTrue(windowTexts().contains("已成功找回密码"));
        // The new password logs in; logIn returns the token, which must not be null.
        assertNotNull(logIn("13900000010", "found10"));
    }

    @Test
    public void setANewPassword() throws Exception {
        server.addAccount("13900000011", "before11");
        // Logging in through the service first means the profile tab opens as that user.
        logIn("13900000011", "before11");
        MainActivity main = ProfileJobsTest.profileTab();
        main.findViewById(R.id.user_info_layout).performClick();
        UserDetailActivity detail = ProfileJobsTest.next(main, UserDetailActivity.class);
        tapText(detail, "设置密码");
        SetPwdActivity set = ProfileJobsTest.next(detail, SetPwdActivity.class);
        // A wrong original password first: the server's refusal must show and keep the screen
        // open.
        type(set, R.id.originalPwd, "wrong11");
        type(set, R.id.newPwd, "after11");
        type(set, R.id.confirmPwd, "after11");
        set.findViewById(R.id.pwd_change).performClick();
        runMainLooperUntil(() -> windowTexts().contains("原密码错误"));
        assertFalse(set.isFinishing());
        type(set, R.id.originalPwd, "before11");
        set.findViewById(R.id.pwd_change).performClick();
        runMainLooperUntil(set::isFinishing);
        assertTrue(windowTexts().contains("密码设置成功"));
        // once the token runs out, the app logs in again with what it stored
        server.advanceClock(3 * 3600 * 1000L);
        // The call goes to the server with an expired token, so it only returns if what the app
        // stored still works at the server after the change.
        assertNotNull(RKServices.getUserService().getUserDetail(app(), DataSource.SERVER).toBlocking().first());
    }

    @Test
    public void changeTheBoundPhoneNumber() throws Exception {
        server.addAccount("13900000012", "pwd12");
        logIn("13900000012", "pwd12");
        // Built with no intent, straight after the service login.
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        detail.findViewById(R.id.bind_phone_layout).performClick();
        ShadowActivity.IntentForResult started = awaitStarted(detail, MobileCheckActivity.class);

        MobileCheckActivity check = Robolectric.buildActivity(MobileCheckActivity.class, started.intent).setup().get();
        // The title is mobile_update here, where the wrong-code test sees mobile_check: the same
        // screen serves changing and checking a number.
        assertEquals(check.getString(R.string.mobile_update), check.getTitle());
        typeSmsCode(check, R.id.mobileNum, "13900000112");
        check.findViewById(R.id.checkBtn).performClick();
        runMainLooperUntil(() -> windowTexts().contains("变更手机号成功"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Pressing the success dialog's positive button is what closes the screen.
        assertTrue(check.isFinishing());
        // The new number now logs in with the unchanged password.
        assertNotNull(logIn("13900000112", "pwd12"));
    }

    @Test
    public void logOut() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Idling after the switch to tab 4 lets that tab's views, user_info_layout among them, be
        // in place before the click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.user_info_layout).performClick();
        ShadowActivity.IntentForResult started = awaitStarted(main, UserDetailActivity.class);

        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, started.intent).setup().get();
        // Waiting for the phone number means the detail screen has loaded the user before logout.
        runMainLooperUntil(() -> windowTexts().contains(PHONE));
        detail.findViewById(R.id.logout_layout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the logout dialog finishes the screen and deletes the stored user at once,
        // before the logout text is waited for.
        assertTrue(detail.isFinishing());
        assertNull(RealmManager.queryUser(app()));
        runMainLooperUntil(() -> windowTexts().contains("注销成功"));

        // The detail screen's cancel result goes back to the main screen, which then shows the
        // logged-out entry again.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        runMainLooperUntil(() -> windowTexts().contains("点击登录"));
        main.findViewById(R.id.user_info_layout).performClick();
        // a fragment's request code is in the low 16 bits
        assertEquals(UserLoginActivity.USER_LOGIN_REQUEST_C0DE, awaitStarted(main, UserLoginActivity.class).requestCode & 0xffff);
    }

    @Test
    public void phoneLoginChecksItsFieldsAndTellsAWrongPassword() throws Exception {
        // Built alone, with no login, so the form starts empty.
        PhoneNumberLoginActivity activity = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
        activity.findViewById(R.id.submit).performClick();
        // Each click with one field still empty shows that field's message: the phone number
        // first, then the password.
        runMainLooperUntil(() -> windowTexts().contains("请输入手机号码"));
        type(activity, R.id.phoneNumber, PHONE);
        activity.findViewById(R.id.submit).performClick();
        runMainLooperUntil(() -> windowTexts().contains("请输入密码"));
        type(activity, R.id.pwd, "wrong");
        activity.findViewById(R.id.submit).performClick();
        runMainLooperUntil(() -> windowTexts().contains("用户名或者密码错误"));
        // A refused password leaves no stored user.
        assertNull(RealmManager.queryUser(app()));
    }

    @Test
    public void aWrongSmsCodeKeepsTheWeChatUserInactive() throws Exception {
        // An openid used nowhere else, so it is still inactive at the server.
        UserLoginActivity login = tapWeChat("oWeChatWrongCode");
        MobileCheckActivity check = Robolectric.buildActivity(MobileCheckActivity.class,
                awaitStarted(login, MobileCheckActivity.class).intent).setup().get();
        assertEquals(check.getString(R.string.mobile_check), check.getTitle());
        type(check, R.id.mobileNum, "13900000017");
        // The code is typed without asking the server for one, so it cannot match a code the
        // server sent.
        type(check, R.id.vericode, "000000");
        check.findViewById(R.id.checkBtn).performClick();
        runMainLooperUntil(() -> windowTexts().contains("验证码错误"));
        assertFalse(check.isFinishing());
        assertNull(RealmManager.queryUser(app()));
    }

    @Test
    public void setPasswordNeedsTwoEqualEntries() throws Exception {
        // Built alone, with no login.
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        set.findViewById(R.id.pwd_change).performClick();
        // The messages come in field order: new password required, confirmation required, then the
        // two entries differ.
        runMainLooperUntil(() -> windowTexts().contains(set.getString(R.string.newpwd_required)));
        type(set, R.id.newPwd, "one");
        set.findViewById(R.id.pwd_change).performClick();
        runMainLooperUntil(() -> windowTexts().contains(set.getString(R.string.confirmpwd_required)));
        type(set, R.id.confirmPwd, "two");
        set.findViewById(R.id.pwd_change).performClick();
        runMainLooperUntil(() -> windowTexts().contains(set.getString(R.string.pwdck)));
        assertFalse(set.isFinishing());
    }

    /**
     * Opens the login screen from the me tab, logged out.
     */
    private static UserLoginActivity loginScreen() {
        // user_info_layout on the profile tab opens the login screen when nobody is logged in.
        MainActivity main = ProfileJobsTest.profileTab();
        main.findViewById(R.id.user_info_layout).performClick();
        return ProfileJobsTest.next(main, UserLoginActivity.class);
    }

    /**
     * Opens the phone-number login from the login screen.
     */
    private static PhoneNumberLoginActivity phoneLogin() {
        UserLoginActivity login = loginScreen();
        tapText(login, "手机号登录");
        return ProfileJobsTest.next(login, PhoneNumberLoginActivity.class);
    }

    /**
     * Opens the login screen and taps WeChat; the WeChat app answers by starting WXEntryActivity.
     */
    private static UserLoginActivity tapWeChat(String openId) {
        // Set before the tap, so the WeChat answer that follows carries this openid.
        System.setProperty("wechat.openid", openId);
        UserLoginActivity login = loginScreen();
        login.findViewById(R.id.wechatLoginBtn).performClick();
        // The start is read from the application's shadow rather than from the login activity's.
        Intent answer = shadowOf(app()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building WXEntryActivity with that intent delivers the answer; the caller then waits on
        // the login screen's next start.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        return login;
    }

    /**
     * Gives the WeChat account a phone number at the server, as the phone check does.
     */
    private static void activateWeChatUser(String openId, String phone) {
        UserService users = RKServices.getUserService();
        String token = null;
        try {
            // An openid without a phone fails to log in with an InactiveError cause, whose login
            // info still holds a token; if the login succeeds instead, token stays null.
            users.loginWithOpenPlatform(app(), UserLoginActivity.WE_CHART, openId, "", "", 0, "", "", "").toBlocking().first();
        } catch (RuntimeException e) {
            token = ((InactiveError) e.getCause()).getLoginInfo().getToken();
        }
        // Asking for a code makes the server hold one that smsCode returns.
        users.getVerifyCode(app(), token, phone).toBlocking().first();
        // Sending the phone and that code activates the openid with the number.
        users.updateRealUserInfo(app(), token, phone, server.smsCode(phone), null, null, null).toBlocking().first();
    }

    /**
     * Waits until the activity starts the screen, or the intent with the action, and returns that
     * start.
     */
    static ShadowActivity.IntentForResult awaitStarted(Activity from, Class<?> screen) throws InterruptedException {
        // The screen is matched by its class name.
        return awaitStarted(from, screen.getName());
    }

    static ShadowActivity.IntentForResult awaitStarted(Activity from, String screenOrAction) throws InterruptedException {
        // One-element array, since the lambda can only write through an effectively final
        // reference.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        runMainLooperUntil(() -> {
            // Each poll takes the next recorded start off the queue, so starts that do not match
            // are dropped, not checked again.
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            // A start matches by its action or by its component's class name; the null check
            // covers intents that carry only an action.
            if (next != null && (screenOrAction.equals(next.intent.getAction()) || next.intent.getComponent() != null
                    && next.intent.getComponent().getClassName().equals(screenOrAction))) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Taps the view that shows the text: the first clickable one from it up, as a finger would.
     */
    static void tapText(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case;
        // get(0) then takes the first in tree order and fails if there is none.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        View view = views.get(0);
        // A label is often inside a clickable row, so the walk climbs parents until it reaches a
        // clickable view.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Logs in by phone and password, as the phone login does; returns the token.
     */
    private static String logIn(String phone, String password) {
        return RKServices.getUserService().getAuthToken(app(), phone, password).toBlocking().first().getToken();
    }

    /**
     * Types the phone number, asks for a code and types the code the server sent by SMS.
     */
    private static void typeSmsCode(Activity activity, int phoneField, String phone) throws InterruptedException {
        type(activity, phoneField, phone);
        activity.findViewById(R.id.getVeriCode).performClick();
        // The code request goes out on another thread, so the looper runs until the server holds a
        // code for this phone.
        runMainLooperUntil(() -> server.smsCode(phone) != null);
        type(activity, R.id.vericode, server.smsCode(phone));
    }

    /**
     * setText changes the field directly, with no key events or focus change.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
