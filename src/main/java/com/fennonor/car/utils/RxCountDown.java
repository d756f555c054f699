/*
 * Runs one shared second-by-second countdown and publishes the remaining seconds through a
 * BehaviorSubject that starts at 0. Starting a countdown cancels the one already running, so only
 * one ticks at a time. Subscribers of subscribeCountDownObservable get the latest value at once
 * and then each tick, on the main thread. An optional callback runs when the tick subscription is
 * unsubscribed, as happens when a new countdown replaces it.
 */
package com.fennonor.car.utils;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class RxCountDown {
    /**
     * Nothing here completes this subject, so subscribers stay attached across successive
     * countdowns.
     */
    private final BehaviorSubject<Integer> countDownSubject = BehaviorSubject.create(0);

    private Subscription subscription;

    private static volatile RxCountDown defaultInstance = null;

    private RxCountDownDoOnUnsubscribe rxCountDownDoOnUnsubscribe;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static RxCountDown getDefault() {
        if (null == defaultInstance) {
            synchronized (RxCountDown.class) {
                if (null == defaultInstance) {
                    defaultInstance = new RxCountDown();
                }
            }
        }

        return defaultInstance;
    }

    public Observable<Integer> subscribeCountDownObservable() {
        return Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                // Every subscriber attaches to the same subject, which replays its most recent
                // value first.
                return countDownSubject;
            }
        });
    }

    public void countdown(int second) {
        // Negative input becomes 0, and take(0) then emits nothing, so the subject keeps its last
        // value.
        final int countTime = second < 0 ? 0 : second;

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long increaseTime) {
                        // interval emits 0, 1, 2… starting at once, so countdown(3) yields 3, 2,
                        // 1; take(countTime) stops before 0 is emitted.
                        return countTime - increaseTime.intValue();
                    }
                })
                .take(countTime)
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The listener is read when the unsubscribe happens, so one set after
                        // countdown still takes effect.
                        if (rxCountDownDoOnUnsubscribe != null) {
                            rxCountDownDoOnUnsubscribe.doOnUnsubscribe();
                        }
                    }
                })
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        Log.d("rxtest", "count down onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        Log.d("rxtest", "count down:" + integer);
                        countDownSubject.onNext(integer);
                    }
                });
    }

    public void setRxCountDownDoOnUnsubscribe(RxCountDownDoOnUnsubscribe rxCountDownDoOnUnsubscribe) {
        this.rxCountDownDoOnUnsubscribe = rxCountDownDoOnUnsubscribe;
    }

    public interface RxCountDownDoOnUnsubscribe {
        void doOnUnsubscribe();
    }
}
