/*
 * Adapts BasicBle to one device protocol by running an auth handshake, naming the characteristics
 * to watch, and deciding which notification answers the current request. The handshake enables
 * notifications on the auth characteristic and then writes the decoded auth code to it. The first
 * notification is taken as the device's reply and is decoded into an AuthResult. Every ending is
 * published on authResultSubject before the caller's semaphore is released. The code shares the
 * inherited connectionObservable, request and throwable fields with BasicBle, so any failure it
 * records lands in throwable for the current request.
 */
package com.garvatec.ble.toolbox.protocol;

import android.content.Context;

import com.polidea.rxandroidble.RxBleConnection;
import com.garvatec.ble.AuthFailureError;
import com.garvatec.ble.BleUtil;
import com.garvatec.ble.IllegalAuthCodeError;
import com.garvatec.ble.UeAuthCode;
import com.garvatec.ble.toolbox.BasicBle;
import com.garvatec.ble.toolbox.protocol.model.AuthResult;
import com.garvatec.convert.RkFieldConverter;
import com.garvatec.convert.exception.FieldConvertException;
import com.garvatec.convert.exception.RkFieldException;

import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Callers must subscribe to getAuthResultSubject before the handshake starts, because the subject
 * does not replay results published earlier.
 */
public class Rk410Ble extends BasicBle {

    public Rk410Ble(Context context) {
        super(context);
    }

    /**
     * Runs the auth handshake. Every outcome handled here ends the same way: it publishes an
     * AuthResult and then releases authSemaphore, so a thread waiting on the semaphore is woken.
     * The outcomes are a device reply, a notification setup failure, an auth code write failure,
     * or an auth code that UeAuthCode rejects.
     */
    @Override
    protected void dealAuth(final String authCode, int authTimes, final Semaphore authSemaphore) {
        try {
            // An undecodable code throws IllegalAuthCodeError, which jumps to the catch below
            // before any GATT operation is started.
            final byte[] _authCode = UeAuthCode.getAuthCode(authCode);
            // Only the first outcome of this handshake is published; the chains stay on the
            // connection until it ends, and their later errors are not news.
            final AtomicBoolean answered = new AtomicBoolean();
            // The outer chain sets up the notification, starts the write as a side effect, and
            // then flattens the notification stream so that its subscriber receives each reply.
            connectionObservable
                    .flatMap(new Func1<RxBleConnection, Observable<Observable<byte[]>>>() {
                        @Override
                        public Observable<Observable<byte[]>> call(RxBleConnection rxBleConnection) {
                            // setupNotification emits an inner Observable of notification payloads
                            // once the notification is enabled on the device.
                            return rxBleConnection.setupNotification(UUID.fromString(CGGattAttributes.SPIRIT_AUTH_CODE));
                        }
                    })
                    .doOnNext(new Action1<Observable<byte[]>>() {
                        // The write is started only after setup has emitted, so a reply sent by
                        // the device cannot arrive before anyone is listening for it. The write
                        // runs as its own subscription, so its success value is ignored and only
                        // its error matters.
                        @Override
                        public void call(Observable<byte[]> notificationObservable) {
                            // Notification has been set up
                            connectionObservable
                                    .flatMap(new Func1<RxBleConnection, Observable<byte[]>>() {
                                        @Override
                                        public Observable<byte[]> call(RxBleConnection rxBleConnection) {
                                            // The same characteristic carries both the auth code
                                            // going out and the device's reply coming back.
                                            return rxBleConnection.writeCharacteristic(UUID
                                                    .fromString(CGGattAttributes.SPIRIT_AUTH_CODE), _authCode);
                                        }
                                    })
                                    .subscribe(
                                            new Action1<byte[]>() {
                                                @Override
                                                public void call(byte[] bytes) {
                                                    // Characteristic has been wrote to the peripheral
                                                }
                                            },
                                            new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    // A failed write publishes a failure result
                                                    if (answered.getAndSet(true)) {
                                                        return;
                                                    }
                                                    publishAuthFailure(new AuthFailureError("写入鉴权码失败", throwable), authCode, authSemaphore);
                                                }
                                            }
                                    );
                        }
                    })
                    .flatMap(new Func1<Observable<byte[]>, Observable<byte[]>>() {
                        @Override
                        public Observable<byte[]> call(Observable<byte[]> notificationObservable) {
                            // The inner stream of payloads is passed through unchanged; flatMap
                            // merges it into the outer chain.
                            return notificationObservable;
                        }
                    })
                    .subscribe(
                            new Action1<byte[]>() {
                                @Override
                                public void call(byte[] bytes) {
                                    // Only the first notification is treated as the reply, and any
                                    // later notifications on this characteristic are ignored.
                                    if (answered.getAndSet(true)) {
                                        return;
                                    }
                                    AuthResult mAuthResult = null;
                                    try {
                                        // The bytes are mapped by the RkField positions, with byte
                                        // 0 becoming result and bytes 1 to 6 becoming address. If
                                        // the conversion fails, the stack trace is printed and
                                        // mAuthResult stays null.
                                        mAuthResult = RkFieldConverter.bytes2entity(new AuthResult(), bytes);
                                    } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                        e.printStackTrace();
                                    }
                                    if (mAuthResult == null) {
                                        // The fallback has result code 1, so isSuccess returns
                                        // false and a failure is recorded below.
                                        mAuthResult = AuthResult.error(BleUtil.getMacAddress(request.getTarget()), authCode.getBytes());
                                    }
                                    if (!mAuthResult.isSuccess()) {
                                        // A result that does not succeed stores its description as
                                        // the request error. A successful result leaves throwable
                                        // as it was.
                                        throwable = new AuthFailureError(mAuthResult.getResultDesc());
                                    }
                                    // The caller's code and the connected MAC replace the values
                                    // on the result. The address the device sent is still kept and
                                    // can be read through getMacAddress.
                                    mAuthResult.setAuthCodeStr(authCode);
                                    mAuthResult.setAuthCode(authCode.getBytes());
                                    mAuthResult.setConnectedDeviceAddress(BleUtil.getMacAddress(request.getTarget()));
                                    // PublishSubject delivers synchronously to its current
                                    // subscribers, so they have the result before the waiting
                                    // thread is woken by the release.
                                    authResultSubject.onNext(mAuthResult);
                                    authSemaphore.release();
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (answered.getAndSet(true)) {
                                        return;
                                    }
                                    // Any error in the outer chain arrives here, whether it comes
                                    // from the connection, from setupNotification or from the
                                    // notification stream. Each one is reported with the
                                    // setup-failure message.
                                    publishAuthFailure(new AuthFailureError("注册鉴权通知失败", throwable), authCode, authSemaphore);
                                }
                            }
                    );
        } catch (IllegalAuthCodeError illegalAuthCodeError) {
            // An invalid code is reported at once, without touching the connection.
            publishAuthFailure(new AuthFailureError("解密鉴权码失败", illegalAuthCodeError), authCode, authSemaphore);
        }
    }

    /**
     * A handshake that ends without a device reply: the error is kept for the request, and a
     * failure result with the caller's code and the connected MAC is published before the
     * semaphore is released.
     */
    private void publishAuthFailure(AuthFailureError error, String authCode, Semaphore authSemaphore) {
        // Stored in the inherited throwable field, where the current request reads it as its
        // error.
        throwable = error;
        // error() sets result to 1 and parses the MAC into address. Unlike the reply path, this
        // path leaves authCodeStr null.
        AuthResult mAuthResult = AuthResult.error(BleUtil.getMacAddress(request.getTarget()), authCode.getBytes());
        mAuthResult.setAuthCode(authCode.getBytes());
        mAuthResult.setConnectedDeviceAddress(BleUtil.getMacAddress(request.getTarget()));
        authResultSubject.onNext(mAuthResult);
        authSemaphore.release();
    }

    @Override
    protected String[] notificationUUIDs() {
        // These are the characteristics returned to BasicBle for notifications. The auth
        // characteristic is not listed here, because dealAuth sets up its own notification for it.
        return new String[]{
                CGGattAttributes.SPIRIT_FAULTDATA,
                CGGattAttributes.SPIRIT_WRT_PARAM,
                CGGattAttributes.SPIRIT_PARAM_RST,
                CGGattAttributes.SPIRIT_KEYFUNC,
                CGGattAttributes.SPIRIT_UEUPGRADE,
                CGGattAttributes.SPIRIT_UEUPGRADE_DATA,
        };
    }

    //有效的响应
    @Override
    protected boolean effectiveResponse(String characteristic, int channel, byte[] responseValue) {
        // The current request's target characteristic chooses which characteristic and channel
        // pair counts as its answer. For example, a request aimed at SPIRIT_WRT_PARAM accepts a
        // notification from SPIRIT_WRT_PARAM or SPIRIT_PARAM_RST on channel 2. A target that is
        // not listed below always yields false.
        boolean isEffectiveResponse = false;
        if (BleUtil.getCharacteristic(request.getTarget()).equals(CGGattAttributes.SPIRIT_SYNCDATA)) {
            if (characteristic.equals(CGGattAttributes.SPIRIT_SYNCDATA) && channel == 1) {
                isEffectiveResponse = true;
            }
        } else if (BleUtil.getCharacteristic(request.getTarget()).equals(CGGattAttributes.SPIRIT_FAULTDATA)) {
            // The null check must come before the length test. A fault-data reply also needs at
            // least 6 bytes, so a 5-byte payload on channel 2 is rejected.
            if (characteristic.equals(CGGattAttributes.SPIRIT_FAULTDATA) && channel == 2
                    && responseValue != null && responseValue.length >= 6) {
                isEffectiveResponse = true;
            }
        } else if (BleUtil.getCharacteristic(request.getTarget()).equals(CGGattAttributes.SPIRIT_WRT_PARAM)) {
            if ((characteristic.equals(CGGattAttributes.SPIRIT_WRT_PARAM) || characteristic.equals(CGGattAttributes.SPIRIT_PARAM_RST))
                    && channel == 2) {
                isEffectiveResponse = true;
            }
        } else if (BleUtil.getCharacteristic(request.getTarget()).equals(CGGattAttributes.SPIRIT_KEYFUNC)) {
            if (characteristic.equals(CGGattAttributes.SPIRIT_KEYFUNC) && channel == 2) {
                isEffectiveResponse = true;
            }
        } else if (BleUtil.getCharacteristic(request.getTarget()).equals(CGGattAttributes.SPIRIT_UEUPGRADE)) {
            if (characteristic.equals(CGGattAttributes.SPIRIT_UEUPGRADE) && channel == 2) {
                isEffectiveResponse = true;
            }
        } else if (BleUtil.getCharacteristic(request.getTarget()).equals(CGGattAttributes.SPIRIT_UEUPGRADE_DATA)) {
            // Upgrade-data replies are matched on channel 0, unlike the other targets, which use
            // channels 1 or 2.
            if (characteristic.equals(CGGattAttributes.SPIRIT_UEUPGRADE_DATA) && channel == 0) {
                isEffectiveResponse = true;
            }
        }
        return isEffectiveResponse;
    }

    /**
     * A PublishSubject does not replay values, so a subscriber added after onNext misses that auth
     * result.
     */
    private final PublishSubject<AuthResult> authResultSubject = PublishSubject.create();

    /**
     * Returns the subject itself rather than a read-only view, so holders can subscribe to it and
     * can also push values into it.
     */
    public PublishSubject<AuthResult> getAuthResultSubject() {
        return authResultSubject;
    }
}
