/*
 * Retry handler for RxJava error streams. When a failure's cause is a TokenOutError, it loads the
 * stored user through RealmManager and returns a fresh login observable. Phone and password login
 * is preferred, and open-platform login is used when either is missing. Any other failure is
 * passed on as an error.
 */
package com.dalbetia.rkserverapi.content;

import android.content.Context;

import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.exception.TokenOutError;
import com.dalbetia.rkserverapi.po.User;

import rx.Observable;
import rx.functions.Func1;

public class ReLoginFunc implements Func1<Observable<? extends Throwable>, Observable<?>> {

    /**
     * This count is shared by every error this instance handles and is never reset, so an instance
     * allows at most two re-logins in its lifetime.
     */
    private int retryCount = 0;
    private Context context;

    public ReLoginFunc(Context context) {
        this.context = context;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {
        return observable.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // The count goes up before the check. The first error makes it 1 and the second
                // makes it 2, and both are retried. The third makes it 3 and falls through to the
                // error.
                retryCount++;
                if (retryCount < 3 && throwable != null) {
                    // Only the cause is tested, so a TokenOutError that arrives unwrapped is not
                    // retried.
                    if (throwable.getCause() instanceof TokenOutError) {
                        User user = RealmManager.queryUser(context);
                        if (user != null) {
                            if (user.getPhoneNumber() != null && user.getPassword() != null) {
                                return RKServices.getUserService().getAuthToken(context, user.getPhoneNumber(), user.getPassword());
                            } else {
                                return RKServices.getUserService()
                                        .loginWithOpenPlatform(context, user.getOpenType(), user.getOpenId(),
                                                user.getNickname(), user.getHeadimgUrl(),
                                                user.getGender(), user.getProvince(), user.getCity(), user.getCountry());
                            }

                        }
                    }
                }
                // This is reached for other causes, a missing user, or a spent count, and passing
                // the error on ends retrying.
                return Observable.error(throwable);
            }
        });
    }
}
