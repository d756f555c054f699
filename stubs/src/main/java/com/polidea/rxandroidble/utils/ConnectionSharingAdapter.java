package com.polidea.rxandroidble.utils;

import com.polidea.rxandroidble.RxBleConnection;

import rx.Observable;

/**
 * Stand-in for RxAndroidBle's ConnectionSharingAdapter: every subscriber shares one connection,
 * which ends when the last one leaves.
 */
public class ConnectionSharingAdapter implements Observable.Transformer<RxBleConnection, RxBleConnection> {

    @Override
    public Observable<RxBleConnection> call(Observable<RxBleConnection> source) {
        return source.replay(1).refCount();
    }
}
