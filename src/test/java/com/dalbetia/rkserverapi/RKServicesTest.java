/*
 * Runs the user, vehicle and upload services end to end over HTTP against a VendorServer started
 * once for the class, calling RKServices as the app does. The server's address goes in through a
 * system property before any test runs, and setUp clears the stored user and token, so each test
 * starts logged out. Tests read back through RealmManager what the services persisted. They steer
 * the server with its helpers: smsCode for issued codes, advanceClock for token expiry and
 * bindVehicle for binding on the server side. Observables are consumed either blocking or through
 * the error and done helpers.
 */
package com.dalbetia.rkserverapi;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.common.GsonTools;
import com.dalbetia.rkserverapi.content.RealmManager;
import com.dalbetia.rkserverapi.exception.InactiveError;
import com.dalbetia.rkserverapi.exception.UnLoginError;
import com.dalbetia.rkserverapi.model.UploadUeVersion;
import com.dalbetia.rkserverapi.po.User;
import com.dalbetia.rkserverapi.resp.BaseResp;
import com.dalbetia.rkserverapi.resp.ErrorResp;
import com.dalbetia.rkserverapi.resp.GetAuthTokenResp;
import com.dalbetia.rkserverapi.resp.UeListResp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.observers.TestSubscriber;
import standin.server.VendorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The server jobs, called through RKServices as the app calls them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RKServicesTest {
    /**
     * Serial of the vehicle registered in startServer and used by the binding, info and upload
     * tests; the all-F serial used elsewhere is one the server never received.
     */
    private static final String SN = "0102030405060708090A";
    private static VendorServer server;
    private Context ctx;

    @BeforeClass
    public static void startServer() throws Exception {
        server = VendorServer.start(0);
        // Publishes the server's address under RKServerApi.PROPERTY_SERVER_URL once, before the
        // first setUp runs initAppConfit.
        System.setProperty(RKServerApi.PROPERTY_SERVER_URL, server.baseUrl());
        server.addAccount("13900000001", "secret1");
        // Every login() in this class uses this pre-made account; the other accounts are created
        // inside their own tests.
        server.addVehicle(SN, "C0:00:00:00:00:01", new byte[16]);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so the address does not carry over into test classes that run later in the same
        // JVM.
        System.clearProperty(RKServerApi.PROPERTY_SERVER_URL);
    }

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        RKServerApi.initAppConfit(ctx);
        // Removing the stored user and token makes every test start logged out, which
        // callsWithoutLoginFailWithUnLoginError depends on.
        RealmManager.deleteUser(ctx);
        RealmManager.deleteToken(ctx);
    }

    /**
     * Subscribes, waits up to 20 seconds and returns the first error. The timeout alone fails
     * nothing, but if no error arrives, get(0) throws IndexOutOfBoundsException and the test fails
     * there.
     */
    private static <T> Throwable error(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        subscriber.awaitTerminalEvent(20, TimeUnit.SECONDS);
        return subscriber.getOnErrorEvents().get(0);
    }

    /**
     * The only item of an observable that must also complete.
     */
    private static <T> T done(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        subscriber.awaitTerminalEvent(20, TimeUnit.SECONDS);
        // Fails the test if the observable errored or had not completed within the wait; with no
        // item, the get(0) after it throws.
        subscriber.assertCompleted();
        return subscriber.getOnNextEvents().get(0);
    }

    private GetAuthTokenResp login(String phone, String password) {
        // toBlocking().first() rethrows any error the login emits, so a failed login fails the
        // calling test at this point.
        return RKServices.getUserService().getAuthToken(ctx, phone, password).toBlocking().first();
    }

    @Test
    public void registersWithSmsCodeThenLogsInWithPassword() {
        String phone = "13900000002";
        assertEquals(0, RKServices.getUserService().getVeriCode(ctx, phone, "RA").toBlocking().first().getState());
        // The server never issued this code, and the answer brings back the server's wrong-code
        // message as a normal item rather than an error.
        BaseResp wrongCode = RKServices.getUserService().register(ctx, phone, "pw2", "000000x").toBlocking().first();
        assertEquals("验证码错误", wrongCode.getMessage());
        // smsCode returns the code the server issued to this phone for the getVeriCode call above,
        // so registration has to follow that call.
        BaseResp registered = RKServices.getUserService().register(ctx, phone, "pw2", server.smsCode(phone)).toBlocking().first();
        assertEquals(0, registered.getState());

        GetAuthTokenResp resp = login(phone, "pw2");
        // Logging in persists the user: the id from the token's sub claim, the role, the token and
        // the password passed to login are all read back here.
        User user = RealmManager.queryUser(ctx);
        assertEquals(resp.getUser().getSub(), user.getUserId());
        assertEquals("USER", user.getRoles());
        assertEquals(resp.getToken(), user.getToken());
        assertEquals("pw2", user.getPassword());
    }

    @Test
    public void inactiveOpenPlatformAccountIsActivatedByPhoneThenLogsIn() {
        Observable<GetAuthTokenResp> wechat = RKServices.getUserService()
                .loginWithOpenPlatform(ctx, "0", "oOpenId42", "微信用户", "", 0, "江苏", "苏州", "中国");
        // An open-platform login for an unknown openId ends in InactiveError, and its login info
        // still carries a token for the activation calls that follow.
        InactiveError inactive = (InactiveError) error(wechat);
        String token = inactive.getLoginInfo().getToken();
        assertEquals("oOpenId42", inactive.getLoginInfo().getOpenId());
        assertEquals(null, RealmManager.queryUser(ctx));

        String phone = "13900000003";
        // Both activation calls authenticate with the token taken from InactiveError, because no
        // user is stored yet.
        assertEquals(200, RKServices.getUserService().getVerifyCode(ctx, token, phone).toBlocking().first().code());
        Response<ResponseBody> update = RKServices.getUserService()
                .updateRealUserInfo(ctx, token, phone, server.smsCode(phone), null, null, null).toBlocking().first();
        assertEquals(200, update.code());

        // Subscribing to wechat again repeats the open-platform login; once the phone is verified,
        // it returns ACTIVE and stores the user with its openId.
        GetAuthTokenResp resp = wechat.toBlocking().first();
        assertEquals("ACTIVE", resp.getStatus());
        User user = RealmManager.queryUser(ctx);
        assertEquals(resp.getUser().getSub(), user.getUserId());
        assertEquals("oOpenId42", user.getOpenId());
    }

    @Test
    public void bindsVehicleBySnAndListsItFromServerThenCache() {
        login("13900000001", "secret1");
        Response<ResponseBody> unknown = RKServices.getUeService().addUserEbike(ctx, "FFFFFFFFFFFFFFFFFFFF", "defaultModel")
                .toBlocking().first();
        // Binding an unknown serial answers with an error body whose message ErrorResp exposes;
        // binding the registered SN next expects 201.
        assertEquals("车辆不存在", new ErrorResp(unknown).getError().getMsg());
        assertEquals(201, RKServices.getUeService().addUserEbike(ctx, SN, "defaultModel").toBlocking().first().code());

        UeListResp fromServer = RKServices.getUserService().getUEList(ctx, 0, 999, DataSource.SERVER).toBlocking().first();
        assertEquals(SN, fromServer.getData5().get(0).getUeSn());
        // The CACHE read runs after the SERVER read and finds the same vehicle's MAC, so the
        // server list must have been stored locally.
        UeListResp fromCache = RKServices.getUserService().getUEList(ctx, 0, 999, DataSource.CACHE).toBlocking().first();
        assertEquals("C0:00:00:00:00:01", fromCache.getData5().get(0).getMac2());
    }

    @Test
    public void expiredTokenIsRenewedByLoggingInAgain() {
        login("13900000001", "secret1");
        String oldToken = RealmManager.queryUser(ctx).getToken();
        // Moving the server clock three hours forward puts the login token past its expiry before
        // the next call.
        server.advanceClock(TimeUnit.HOURS.toMillis(3));

        UeListResp resp = RKServices.getUserService().getUEList(ctx, 0, 999, DataSource.SERVER).toBlocking().first();
        assertEquals(0, resp.getState());
        // The call still returns state 0 and the stored token has changed, so the expired token
        // was replaced rather than reported as an error.
        assertNotEquals(oldToken, RealmManager.queryUser(ctx).getToken());
    }

    @Test
    public void callsWithoutLoginFailWithUnLoginError() {
        Throwable e = error(RKServices.getUserService().getUEList(ctx, 0, 999, DataSource.SERVER));
        // The vehicle service also fails with UnLoginError when no one is logged in, not only the
        // user service.
        assertTrue(e instanceof UnLoginError);
        assertTrue(error(RKServices.getUeService().getCarInfo(ctx, SN)) instanceof UnLoginError);
    }

    @Test
    public void stateAnswerCarriesTheServersMessageAndCompletes() {
        login("13900000001", "secret1");
        // Deleting a vehicle the account never bound completes normally with state 1 and the
        // server's message.
        BaseResp resp = done(RKServices.getUeService().deleteUe(ctx, "FFFFFFFFFFFFFFFFFFFF"));
        assertEquals(1, resp.getState());
        assertEquals("未绑定该车辆", resp.getMessage());
    }

    @Test
    public void avatarUploadsAsMultipartAndIsServed() throws Exception {
        login("13900000001", "secret1");
        File file = new File(ctx.getCacheDir(), "head.jpg");
        // Five bytes opening with the JPEG start marker FF D8; the served length of 5 checked
        // later shows the upload arrived at full size.
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});

        String url = RKServices.getUserService().updateHeadimg(ctx, Uri.fromFile(file)).toBlocking().first().getData().getHeadImgUrl();
        assertEquals(url, RKServices.getUserService().getUserDetail(ctx, DataSource.SERVER).toBlocking().first().getHeadimgUrl());
        // Fetched with a plain OkHttpClient that carries no token.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertEquals(5, served.length);
    }

    @Test
    public void dealerRoleReachesTheUserThroughTheTokenClaims() throws Exception {
        login("13900000001", "secret1");
        File logo = new File(ctx.getCacheDir(), "logo.jpg");
        Files.write(logo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8});
        Response<ResponseBody> applied = RKServices.getUserService().toBeEbikeStores(ctx, "车行", "0", "小刀", "051200000000",
                "08:00:00", "20:00:00", 31.3, 120.6, "江苏省", "苏州市", "姑苏区", "人民路1号", Uri.fromFile(logo)).toBlocking().first();
        assertEquals(200, applied.code());
        // Applying to be a store succeeds, but the stored roles stay USER until the next login.
        assertEquals("USER", RealmManager.queryUser(ctx).getRoles());

        GetAuthTokenResp resp = login("13900000001", "secret1");
        // The new login's token claims now give both roles, and the stored expiry matches the exp
        // in the login response.
        assertEquals("DEALER,USER", RealmManager.queryUser(ctx).getRoles());
        assertEquals(resp.getUser().getExp(), RealmManager.queryUser(ctx).getExp());
    }

    @Test
    public void dataUploadGetsANewTokenWhenItsTokenExpires() {
        login("13900000001", "secret1");
        server.bindVehicle("13900000001", SN);
        UploadUeVersion version = new UploadUeVersion();
        version.setCcSn(SN);
        version.setCcuSoftwareVersion("W1.0.1");
        assertEquals(0, RKServices.getUploadService().dataUpload(ctx, GsonTools.beanToJson(version)).toBlocking().first().getState());
        // The upload token is read through queryToken, not from the stored user.
        String firstToken = RealmManager.queryToken(ctx).getAccess_token();

        server.advanceClock(TimeUnit.HOURS.toMillis(3));
        version.setCcuSoftwareVersion("W1.0.2");
        assertEquals(0, RKServices.getUploadService().dataUpload(ctx, GsonTools.beanToJson(version)).toBlocking().first().getState());
        assertNotEquals(firstToken, RealmManager.queryToken(ctx).getAccess_token());
        // Reading back W1.0.2 shows that the upload sent after the renewal reached the server, and
        // the stored user survives the renewal.
        assertEquals("W1.0.2", RKServices.getUeService().getCarVersionInfo(ctx, SN).toBlocking().first()
                .getData6().getCcu().getCcuFirmwareVersion());
        assertNotNull(RealmManager.queryUser(ctx));
    }
}
