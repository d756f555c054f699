package com.polidea.rxandroidble;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.Subscriptions;

/**
 * Stand-in for RxAndroidBle's RxBleDevice: a remote device by MAC and the phone's view of its
 * connection state.
 */
public class RxBleDevice {

    /** Time a connection takes to come up. */
    static final long CONNECT_MS = 5;

    private final String macAddress;
    private final ScheduledExecutorService stack;
    private final BehaviorSubject<RxBleConnection.RxBleConnectionState> state =
            BehaviorSubject.create(RxBleConnection.RxBleConnectionState.DISCONNECTED);

    RxBleDevice(String macAddress, ScheduledExecutorService stack) {
        this.macAddress = macAddress;
        this.stack = stack;
    }

    public RxBleConnection.RxBleConnectionState getConnectionState() {
        return state.getValue();
    }

    /**
     * Emits the current state, then each change.
     */
    public Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges() {
        return state.distinctUntilChanged();
    }

    /**
     * Connects on subscribe and disconnects on unsubscribe. It fails when the device is not in
     * range, and when the device ends the link.
     */
    public Observable<RxBleConnection> establishConnection(Context context, boolean autoConnect) {
        return Observable.create(subscriber -> {
            state.onNext(RxBleConnection.RxBleConnectionState.CONNECTING);
            GattConnection connection = new GattConnection(this, macAddress, stack, subscriber);
            subscriber.add(Subscriptions.create(connection::close));
            stack.schedule(connection::open, CONNECT_MS, TimeUnit.MILLISECONDS);
        });
    }

    void setState(RxBleConnection.RxBleConnectionState newState) {
        state.onNext(newState);
    }
}
