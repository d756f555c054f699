/*
 * Runs one BLE request at a time against the device named by the request's target, using
 * RxAndroidBle. performRequest holds this object's monitor. When the target is not the bound
 * device, it drops the old link and asks the request's auth code creator for a code. In that
 * callback, connectAndEnableNotification scans for the device, connects, hands off to the
 * subclass's auth and turns on notifications, while performRequest waits on a semaphore. Once
 * connected, it reads or writes and then wait()s until postResponse or postError fills
 * responseContents or throwable and calls notifyAll. Subclasses supply the notification UUIDs, the
 * auth step and the filter that decides which incoming data answers the request.
 */
package com.garvatec.ble.toolbox;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.utils.ConnectionSharingAdapter;
import com.garvatec.ble.Ble;
import com.garvatec.ble.BleError;
import com.garvatec.ble.BleLog;
import com.garvatec.ble.BleResponse;
import com.garvatec.ble.BleUtil;
import com.garvatec.ble.DeviceNonsupportError;
import com.garvatec.ble.HexString;
import com.garvatec.ble.NoLocationPermissionError;
import com.garvatec.ble.PermissionUtils;
import com.garvatec.ble.Request;
import com.garvatec.ble.RetryPolicy;
import com.garvatec.ble.ScanedDeviceConnectTimeoutError;
import com.garvatec.ble.TimeoutError;

import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public abstract class BasicBle implements Ble {
    protected Context context;
    private RxBleClient rxBleClient;
    /**
     * Shared failure slot, written by callbacks on other threads and read by performRequest after
     * a semaphore or wait() returns; it is reset to null before each connect or send.
     */
    protected Throwable throwable;
    /**
     * The device the open link belongs to; null makes the next loop pass reconnect. It is compared
     * by reference with the device the client returns for the target's MAC.
     */
    private RxBleDevice bleDevice;

    /**
     * Starts at DISCONNECTED, so a subscriber always gets a current state at once;
     * connectionStateSubscription feeds it.
     */
    private final BehaviorSubject<RxBleConnection.RxBleConnectionState> connectionStateSubject = BehaviorSubject.create(RxBleConnection.RxBleConnectionState.DISCONNECTED);
    /**
     * Shared connection built in connectAndEnableNotification; clearSubscription sets it to null
     * when it is unsubscribed.
     */
    protected Observable<RxBleConnection> connectionObservable;
    /**
     * An emission ends connectionObservable through takeUntil; with no link it reaches no one and
     * does nothing.
     */
    private PublishSubject<Void> disconnectTriggerSubject = PublishSubject.create();
    private Subscription connectionStateSubscription;

    /**
     * Stays null until postResponse accepts data; non-null after wait() means the request
     * succeeded.
     */
    protected byte[] responseContents;

    public BasicBle(Context context) {
        this.context = context;

        // Below API 18 the client stays null, so performRequest throws DeviceNonsupportError and
        // observeConnectionStateChanges emits that error.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Init RxBleClient
            rxBleClient = RxBleClient.create(context);
        }
    }


    /**
     * Current request; postResponse reads it to check delivery, and the Rx callbacks read its
     * target.
     */
    protected Request<?> request;

    /**
     * Each entry is parsed with UUID.fromString; null or empty means no notifications.
     */
    protected abstract String[] notificationUUIDs();

    /**
     * Called once the link is up. Unless authCode is null and there are no notification UUIDs,
     * nothing else releases authSemaphore, so if this never does, performRequest waits the full 35
     * s and fails.
     */
    protected abstract void dealAuth(String authCode, int authTimes, Semaphore authSemaphore);

    /**
     * Decides whether data answers the current request; channel is 0 for a write result, 1 for a
     * read value and 2 for a notification.
     */
    protected abstract boolean effectiveResponse(String uuid, int channel, byte[] data);

    /**
     * Attempts to prepare the request for a retry. If there are no more attempts remaining in the
     * request's retry policy, a timeout exception is thrown.
     */
    private static void attemptRetryOnException(String logPrefix, Request<?> request,
                                                BleError exception) throws BleError {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        // Read before retry() so that both markers report the timeout of the attempt that just
        // failed.
        int oldTimeout = request.getTimeoutMs();

        try {
            // retry throws once the policy has no attempts left; otherwise this method returns and
            // the caller's loop sends the request again.
            retryPolicy.retry(exception);
        } catch (BleError e) {
            request.addMarker(
                    String.format("%s-timeout-giveup [timeout=%s]", logPrefix, oldTimeout));
            throw e;
        }
        request.addMarker(String.format("%s-retry [timeout=%s]", logPrefix, oldTimeout));
    }

    /**
     * Being synchronized is required by wait() below. wait releases the monitor so the
     * synchronized postResponse and postError can run.
     */
    @Override
    public synchronized BleResponse performRequest(Request<?> _request) throws BleError {
        // Set up connection and gatt if it hasn't been done yet.
        request = _request;
        // The duration in BleResponse counts from here, so it includes connecting and any retries.
        long requestStart = SystemClock.elapsedRealtime();
        try {
            // Ends only by return or throw; reconnects and timeout retries go round again.
            while (true) {
                if (rxBleClient != null) {
                    RxBleDevice device = rxBleClient.getBleDevice(BleUtil.getMacAddress(request.getTarget()));
                    // A new target, or bleDevice cleared, first ends any old link before binding
                    // this device.
                    if (bleDevice != device) {
                        triggerDisconnect();
                        bleDevice = device;
                        //reset params
                        responseContents = null;
                        throwable = null;
                        // fetch the auth code, then connect, authenticate and enable notifications
                        Semaphore authSemaphore = new Semaphore(0);
                        request.getAuthCodeCreator().getAuthCode((authCode, authTimes, error) -> {
                            if (error != null) {
                                throwable = error;
                                authSemaphore.release();
                            } else {
                                try {
                                    connectAndEnableNotification(authCode, authTimes, authSemaphore);
                                } catch (InterruptedException interruptedException) {
                                    throwable = interruptedException;
                                    authSemaphore.release();
                                }
                            }
                        });
                        // One 35 s budget covers fetching the code, the 5 s scan, the 5 s connect
                        // and the auth. A timeout here is thrown at once and does not go through
                        // the retry policy.
                        if (!authSemaphore.tryAcquire(35000, TimeUnit.MILLISECONDS)) {
                            throwable = new TimeoutException();
                        }
                        // Failure throws, with BleError passed as is and other errors wrapped. On
                        // success nothing returns here: the loop goes round, bleDevice now
                        // matches, and the connected branch sends the request.
                        if (throwable != null) {
                            if (throwable instanceof BleError) {
                                throw (BleError) throwable;
                            }
                            throw new BleError(throwable);
                        }
                    } else if (isConnected()) {
                        //reset params
                        responseContents = null;
                        // Cleared so that a value or error left from an earlier attempt cannot
                        // count for this one.
                        throwable = null;
                        if (BleLog.isDEBUG()) {
                            String characteristic = BleUtil.getCharacteristic(request.getTarget());
                            int method = request.getMethod();
                            byte[] writeValue = request.getWriteValue();
                            // Logs only the part of the UUID before the first '-'.
                            BleLog.d("uuid:%s channel:%s value:%s", characteristic != null ? characteristic.split("-").length > 0 ? characteristic.split("-")[0] : "" : "", method, writeValue != null ? HexString.bytesToHex(writeValue) : "");
                        }

                        // 0 reads and 1 writes. Other methods send nothing and only wait for a
                        // notification that effectiveResponse accepts.
                        switch (request.getMethod()) {
                            case 0: {
                                // take(1) ends the subscription after one value, which is posted
                                // as channel 1.
                                connectionObservable
                                        .flatMap(rxBleConnection -> rxBleConnection.readCharacteristic(BleUtil
                                                .getCharacteristicUUID(request.getTarget())))
                                        .take(1)
                                        .subscribe(characteristicValue -> postResponse(BleUtil
                                                        .getCharacteristicUUID(request.getTarget()).toString()
                                                , 1
                                                , characteristicValue)
                                                , this::postError);
                                break;
                            }

                            case 1: {
                                // The bytes that writeCharacteristic emits are posted as channel
                                // 0.
                                connectionObservable
                                        .flatMap(rxBleConnection -> rxBleConnection.writeCharacteristic(BleUtil
                                                .getCharacteristicUUID(request.getTarget())
                                                , request.getWriteValue()))
                                        .take(1)
                                        .subscribe(characteristicValue -> postResponse(BleUtil
                                                        .getCharacteristicUUID(request.getTarget()).toString()
                                                , 0
                                                , characteristicValue)
                                                , this::postError);
                                break;
                            }

                            default:
                                break;
                        }
                        // Returns on notifyAll or when the timeout runs out; a timeout of 0 waits
                        // without limit.
                        wait(request.getTimeoutMs());

                        // Neither a response nor an error means the wait ran out.
                        if (responseContents == null && throwable == null) {
                            throwable = new TimeoutException();
                        }

                        // Only timeouts are retried. If the policy allows, the loop re-sends on
                        // the same link; any other error is wrapped and thrown at once.
                        if (throwable != null) {
                            if (throwable instanceof TimeoutException) {
                                attemptRetryOnException("performRequest", request, new TimeoutError());
                            } else {
                                throw new BleError(throwable);
                            }
                        } else {
                            long requestDuration = SystemClock.elapsedRealtime() - requestStart;
                            return new BleResponse(responseContents, requestDuration);
                        }
                    } else {
                        // A known device that is no longer connected is forgotten, so the next
                        // pass takes the connect branch.
                        bleDevice = null;
                    }
                } else {
                    throw new DeviceNonsupportError();
                }
            }
        } catch (InterruptedException e) {
            // Interruption of the semaphore wait or of wait().
            throw new BleError(e);
        }
    }


    private boolean isConnected() {
        return bleDevice.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED;
    }

    private void clearSubscription() {
        // Run from doOnUnsubscribe, so an ended link leaves no stale observable behind.
        connectionObservable = null;
    }

    private void triggerDisconnect() {
        // Ends the current connection through takeUntil in connectionObservable.
        disconnectTriggerSubject.onNext(null);
    }

    /**
     * Runs inside the auth code callback. Every early exit first sets throwable and then releases
     * authSemaphore, so performRequest wakes and throws.
     */
    private void connectAndEnableNotification(String authCode, int authTimes, Semaphore authSemaphore) throws InterruptedException {
        // On newer Android, BLE scanning needs location permission, so without it the method fails
        // at once.
        if (!PermissionUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            throwable = new BleError("没有定位权限",new NoLocationPermissionError());
            authSemaphore.release();
            return;
        }
        // One semaphore serves first the scan wait and then the connect wait.
        Semaphore semaphore = new Semaphore(0);
        Subscription subscription = rxBleClient.scanBleDevices()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxBleScanResult -> {
                            // Only the same device instance as bleDevice counts as found.
                            if (bleDevice == rxBleScanResult.getBleDevice()) {
                                semaphore.release();
                            }
                        }
                        , error -> {
                            throwable = error;
                            semaphore.release();
                        });
        // The device must show up in a scan within 5 s.
        if (!semaphore.tryAcquire(5000, TimeUnit.MILLISECONDS)) {
            throwable = new BleError("没有找到车", new TimeoutException());
            subscription.unsubscribe();
            authSemaphore.release();
            return;
        }
        subscription.unsubscribe();
        // The scan may have released several permits before unsubscribing; draining them makes the
        // connect wait start from zero.
        semaphore.drainPermits();

        if (throwable != null) {
            authSemaphore.release();
            return;
        }
        // The old state subscription is replaced, so only one feeds connectionStateSubject.
        if (connectionStateSubscription != null) {
            connectionStateSubscription.unsubscribe();
        }
        connectionStateSubscription = bleDevice.observeConnectionStateChanges()
                .subscribe(connectionStateSubject::onNext, error -> BleLog.d("connection state error:%s", error));

        // autoConnect is off. ConnectionSharingAdapter lets the read, write and notification
        // subscribers reuse this one connection instead of opening new ones.
        connectionObservable = bleDevice
                .establishConnection(context, false) // <-- autoConnect flag
                .takeUntil(disconnectTriggerSubject) // <-- triggerDisconnect()
                .doOnUnsubscribe(this::clearSubscription)
                .compose(new ConnectionSharingAdapter());

        // This first subscription opens the link and, since it is never unsubscribed, holds it
        // until triggerDisconnect or an error. The lambda parameter hides the field, so the field
        // is written as this.throwable.
        connectionObservable.subscribe(connection -> semaphore.release(), throwable -> {
            this.throwable = new BleError("UNCONNECT_SCANED_DEVICE", throwable);
            semaphore.release();
        });
        // Connecting must finish within 5 s.
        if (!semaphore.tryAcquire(5000, TimeUnit.MILLISECONDS)) {
            throwable = new BleError("UNCONNECT_SCANED_DEVICE", new ScanedDeviceConnectTimeoutError());
            authSemaphore.release();
            return;
        }
        if (throwable != null) {
            authSemaphore.release();
            return;
        }

        dealAuth(authCode, authTimes, authSemaphore);

        // Each UUID gets a stream that posts its data as channel 2.
        String[] uuids = notificationUUIDs();
        if (uuids != null) {
            for (String uuid : uuids) {
                setupNotification(uuid);
            }
        }

        // With no auth code and no notifications nothing else would release authSemaphore, so it
        // is released once the shared connection emits.
        if (authCode == null && (uuids == null || uuids.length == 0)) {
            connectionObservable
                    .subscribe(connection -> authSemaphore.release(), throwable -> {
                        this.throwable = new BleError(throwable);
                        authSemaphore.release();
                    });
        }
    }

    private void setupNotification(String uuid) {
        // setupRkNotification yields an observable of notification observables, which the second
        // flatMap flattens. Errors go to postError and wake a waiting request.
        connectionObservable
                .flatMap(rxBleConnection -> rxBleConnection.setupRkNotification(UUID.fromString(uuid)))
                .flatMap(notificationObservable -> notificationObservable)
                .subscribe(bytes -> postResponse(uuid, 2, bytes), this::postError);
    }

    private synchronized void postResponse(String uuid, int channel, byte[] data) {
        if (BleLog.isDEBUG()) {
            BleLog.d("uuid:%s channel:%s value:%s", uuid != null ? uuid.split("-").length > 0 ? uuid.split("-")[0] : "" : "", channel, data != null ? HexString.bytesToHex(data) : "");
        }
        // Data that arrives after the request has been delivered is ignored.
        if (!request.hasHadResponseDelivered()) {
            if (effectiveResponse(uuid, channel, data)) {
                if (BleLog.isDEBUG()) {
                    BleLog.d("Hit uuid:%s channel:%s value:%s", uuid != null ? uuid.split("-").length > 0 ? uuid.split("-")[0] : "" : "", channel, data != null ? HexString.bytesToHex(data) : "");
                }
                responseContents = data;
                // Wakes performRequest's wait(); only data that effectiveResponse accepts does
                // this.
                notifyAll();
            }
        }
    }

    /**
     * An error from a read, write or notification stream wakes the waiting request. It is not a
     * TimeoutException, so performRequest throws it without a retry.
     */
    private synchronized void postError(Throwable error) {
        this.throwable = error;
        notifyAll();
    }

    /**
     * 结束请求，断开连接
     */
    public void closeConnection() {
        // Cleared first so that the next performRequest reconnects.
        this.bleDevice = null;
        triggerDisconnect();
    }

    public RxBleClient getRxBleClient() {
        return rxBleClient;
    }

    public Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges() throws BleError {
        if (rxBleClient == null) {
            return Observable.error(new DeviceNonsupportError());
        }
        // distinctUntilChanged drops repeated states.
        return connectionStateSubject.distinctUntilChanged();
    }
}
