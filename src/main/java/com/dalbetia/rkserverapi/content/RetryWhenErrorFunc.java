/*
 * Decides, for each error a request stream raises, whether to try again. A TokenOutError cause
 * leads to a fresh login with the stored user. Any other error except BusinessError leads to a
 * two-second wait, and everything else is passed on. The signature fits RxJava's retryWhen, where
 * each emitted item resubscribes the source and an error ends it.
 */
package com.dalbetia.rkserverapi.content;

import android.content.Context;

import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.exception.BusinessError;
import com.dalbetia.rkserverapi.exception.TokenOutError;
import com.dalbetia.rkserverapi.po.User;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * 接口异常处理
 */
public class RetryWhenErrorFunc implements Func1<Observable<? extends Throwable>, Observable<?>> {
    /**
     * Both counters belong to the instance and never reset, so each limit covers every error this
     * instance handles, and each is counted separately.
     */
    private int sessionOutRetryCount = 0;
    private int errorRetryCount = 0;
    private Context context;

    public RetryWhenErrorFunc(Context context) {
        this.context = context;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {
        return observable.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // Only the cause is tested, so a TokenOutError received directly, or a null
                // throwable, takes the next branch.
                if (throwable != null && throwable.getCause() instanceof TokenOutError) {
                    // token 失效错误
                    sessionOutRetryCount++;
                    // The counter is incremented first, so only 1 and 2 pass: at most two
                    // re-logins, chosen as in ReLoginFunc. If no user is stored, the error is
                    // passed on at once.
                    if (sessionOutRetryCount < 3) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && user.getPhoneNumber() != null && user.getPassword() != null) {
                            // If this login call fails, its error ends the stream through flatMap
                            // and is not retried.
                            return RKServices.getUserService().getAuthToken(context, user.getPhoneNumber(), user.getPassword());
                        } else if (user != null) {
                            return RKServices.getUserService().loginWithOpenPlatform(context, user.getOpenType(), user.getOpenId(), user.getNickname(), user.getHeadimgUrl(), user.getGender(), user.getProvince(), user.getCity(), user.getCountry());
                        }
                    }
                } else if (!(throwable instanceof BusinessError)) {
                    // 接口错误
                    errorRetryCount++;
                    // Example: the first and second such errors make the count 1 and 2 and wait;
                    // the third makes it 3 and is passed on.
                    if (errorRetryCount < 3) {
                        // 每次延迟2秒，最多重试2次
                        return Observable.timer(2, TimeUnit.SECONDS);
                    }
                }
                return Observable.error(throwable);
            }
        });
    }

}
