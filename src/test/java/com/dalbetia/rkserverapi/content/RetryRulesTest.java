/*
 * Runs the server API against a VendorServer whose address reaches RKServerApi through the
 * PROPERTY_SERVER_URL system property, set before any test and cleared after the last. Each test
 * re-inits the app config and deletes the stored user, so no login carries over. The tests pin
 * three rules: a rejected token turns into a RetrofitException caused by TokenOutError, and other
 * HTTP errors keep a readable error body. RetryWhenErrorFunc retries plain errors twice after a
 * delay, never retries a BusinessError, and answers token errors by logging the stored phone user
 * in again.
 */
package com.dalbetia.rkserverapi.content;

import android.app.Application;
import android.content.Context;

import com.dalbetia.rkserverapi.RKServerApi;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.exception.BusinessError;
import com.dalbetia.rkserverapi.exception.RetrofitException;
import com.dalbetia.rkserverapi.exception.TokenOutError;
import com.dalbetia.rkserverapi.resp.ErrorBaseResp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.server.VendorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the server calls rest on: RKInterceptor's 401, the error wrapping, and the limits of
 * RetryWhenErrorFunc.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetryRulesTest {
    private static VendorServer server;
    private Context ctx;

    @BeforeClass
    public static void startServer() throws Exception {
        server = VendorServer.start(0);
        System.setProperty(RKServerApi.PROPERTY_SERVER_URL, server.baseUrl());
        server.addAccount("13700000001", "pw");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(RKServerApi.PROPERTY_SERVER_URL);
    }

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        RKServerApi.initAppConfit(ctx);
        RealmManager.deleteUser(ctx);
    }

    private static <T> TestSubscriber<T> run(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        return subscriber;
    }

    /**
     * defer runs its body on each subscription, and retryWhen subscribes again for each retry, so
     * calls counts every attempt.
     */
    private static Observable<Object> failing(AtomicInteger calls, Throwable error) {
        return Observable.defer(() -> {
            calls.incrementAndGet();
            return Observable.error(error);
        });
    }

    @Test
    public void unauthorizedBecomesTokenOutErrorAndOtherHttpErrorsKeepTheirBody() throws IOException {
        TestSubscriber<?> unauthorized = run(RKServerApi.getUserApi(ctx).getUserDetail("not-a-token"));
        Throwable e = unauthorized.getOnErrorEvents().get(0);
        assertTrue(e instanceof RetrofitException);
        assertTrue(e.getCause() instanceof TokenOutError);
        assertEquals("token超时", e.getMessage());

        // A real token from the account added in startServer, so this call fails on the store
        // lookup rather than on the token.
        String token = RKServices.getUserService().getAuthToken(ctx, "13700000001", "pw").toBlocking().first().getToken();
        TestSubscriber<?> notFound = run(RKServerApi.getUserApi(ctx).getEbikeStoresByStoreId(token, "1"));
        RetrofitException wrapped = (RetrofitException) notFound.getOnErrorEvents().get(0);
        // getErrorBodyAs reads the kept HTTP error body as an ErrorBaseResp.
        assertEquals("商家不存在", wrapped.getErrorBodyAs(ErrorBaseResp.class).getError().getMsg());
    }

    @Test
    public void otherErrorsAreRetriedTwiceTwoSecondsApartAndBusinessErrorsNever() {
        TestScheduler scheduler = new TestScheduler();
        // Timers on the computation scheduler now run on virtual time and move only with
        // advanceTimeBy, so the delays can be checked without waiting.
        RxJavaHooks.setOnComputationScheduler(s -> scheduler);
        try {
            AtomicInteger calls = new AtomicInteger();
            TestSubscriber<Object> network = run(failing(calls, new IOException("down")).retryWhen(new RetryWhenErrorFunc(ctx)));
            // At 1999 ms only the first attempt has run, so no retry comes before 2 seconds; 10
            // seconds later there are 3 calls, the first plus two retries, and then the
            // IOException reaches the subscriber.
            scheduler.advanceTimeBy(1999, TimeUnit.MILLISECONDS);
            assertEquals(1, calls.get());
            scheduler.advanceTimeBy(10, TimeUnit.SECONDS);
            assertEquals(3, calls.get());
            network.assertError(IOException.class);

            calls.set(0);
            TestSubscriber<Object> business = run(failing(calls, new BusinessError("no")).retryWhen(new RetryWhenErrorFunc(ctx)));
            // One call and an error with no time advanced: a BusinessError goes straight through.
            assertEquals(1, calls.get());
            business.assertError(BusinessError.class);
        } finally {
            // Puts back the default scheduler hooks so later tests use real time.
            RxJavaHooks.reset();
        }
    }

    @Test
    public void tokenErrorsLogAPhoneUserInAgainAtMostTwice() {
        RKServices.getUserService().getAuthToken(ctx, "13700000001", "pw").toBlocking().first();
        String token = RealmManager.queryUser(ctx).getToken();
        // The final assertion needs the token issued by a re-login to differ from this stored one.
        server.advanceClock(1000);
        AtomicInteger calls = new AtomicInteger();
        RetrofitException tokenOut = new RetrofitException(new TokenOutError("token超时"), null, null);

        TestSubscriber<Object> subscriber = run(failing(calls, tokenOut).retryWhen(new RetryWhenErrorFunc(ctx)));
        // No virtual scheduler here: the retries and logins run in real time, so this waits up to
        // 20 seconds.
        subscriber.awaitTerminalEvent(20, TimeUnit.SECONDS);
        assertEquals(3, calls.get());
        subscriber.assertError(RetrofitException.class);
        assertNotEquals(token, RealmManager.queryUser(ctx).getToken());
    }
}
