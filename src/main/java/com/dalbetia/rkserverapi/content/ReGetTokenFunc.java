package com.dalbetia.rkserverapi.content;

import android.content.Context;

import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.exception.TokenOutError;

import rx.Observable;
import rx.functions.Func1;

/**
 * Handler for retryWhen on the data upload. On a token error, thrown directly (state -5/-6) or as
 * the cause of a failed call, the stored upload token is dropped and a new one fetched, which
 * resubscribes the upload; at most twice per instance.
 */
public class ReGetTokenFunc implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private int retryCount = 0;
    private Context context;

    public ReGetTokenFunc(Context context) {
        this.context = context;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {
        return observable.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                retryCount++;
                if (retryCount < 3 && (throwable instanceof TokenOutError || throwable.getCause() instanceof TokenOutError)) {
                    RealmManager.deleteToken(context);
                    // getToken stores the new token, which the resubscribed upload reads.
                    return RKServices.getUserService().getToken(context);
                }
                return Observable.error(throwable);
            }
        });
    }
}
