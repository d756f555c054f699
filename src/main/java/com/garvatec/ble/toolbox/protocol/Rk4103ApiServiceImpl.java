/*
 * Turns vehicle commands and parameter reads and writes into Bluetooth LE requests, and hands each
 * single reply back as an RxJava 1 Observable. Each public method fixes a tracking key when it is
 * called. On subscription it builds a target string from the device address and a characteristic,
 * and encodes a payload. It then wraps both in a BleRequest whose parser turns the reply bytes
 * into a model object, stores the request in a shared map under the key, and adds it to the shared
 * RequestQueue. The request's success callback emits the parsed object and completes.
 * Unsubscribing cancels the request if no response was delivered and drops the map entry. A
 * request takes the auth code creator held when it is built, so setAuthCodeCreator must run before
 * subscribing.
 */
package com.garvatec.ble.toolbox.protocol;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.garvatec.ble.AuthCodeCreator;
import com.garvatec.ble.BitConvert;
import com.garvatec.ble.BleUtil;
import com.garvatec.ble.DefaultRetryPolicy;
import com.garvatec.ble.ParseError;
import com.garvatec.ble.QueueBeFullError;
import com.garvatec.ble.RK4102BleParamUtils;
import com.garvatec.ble.RequestQueue;
import com.garvatec.ble.Response;
import com.garvatec.ble.toolbox.BleRequest;
import com.garvatec.ble.toolbox.ImmediateBleRequest;
import com.garvatec.ble.toolbox.protocol.model.BatteryParameter;
import com.garvatec.ble.toolbox.protocol.model.CallAndMsgParameter;
import com.garvatec.ble.toolbox.protocol.model.ConfigResult;
import com.garvatec.ble.toolbox.protocol.model.CustParameter;
import com.garvatec.ble.toolbox.protocol.model.ElectricMachineParameter;
import com.garvatec.ble.toolbox.protocol.model.FirmwareVersion;
import com.garvatec.ble.toolbox.protocol.model.GearParameter;
import com.garvatec.ble.toolbox.protocol.model.GpsParameter;
import com.garvatec.ble.toolbox.protocol.model.MotorControllerParameter;
import com.garvatec.ble.toolbox.protocol.model.RK4102ECUParameter;
import com.garvatec.ble.toolbox.protocol.model.RK4103Fault;
import com.garvatec.ble.toolbox.protocol.model.RemainderRangeStatus;
import com.garvatec.ble.toolbox.protocol.model.RemoteControlResult;
import com.garvatec.ble.toolbox.protocol.model.RemoteController;
import com.garvatec.ble.toolbox.protocol.model.SpeedParameter;
import com.garvatec.ble.toolbox.protocol.model.SyncTime;
import com.garvatec.ble.toolbox.protocol.model.TurboParameter;
import com.garvatec.ble.toolbox.protocol.model.UeUDID;
import com.garvatec.ble.toolbox.protocol.model.UpgradeEndPackage;
import com.garvatec.ble.toolbox.protocol.model.UpgradeFirmware;
import com.garvatec.ble.toolbox.protocol.model.UpgradeFirmwareCheck;
import com.garvatec.ble.toolbox.protocol.model.UpgradeRequestResult;
import com.garvatec.ble.toolbox.protocol.model.UpgradeResult;
import com.garvatec.ble.toolbox.protocol.model.UpgradeStartPackage;
import com.garvatec.ble.toolbox.protocol.model.VehicleStatus;
import com.garvatec.convert.RkFieldConverter;
import com.garvatec.convert.exception.FieldConvertException;
import com.garvatec.convert.exception.RkFieldException;
import com.garvatec.upgrade.utils.ParamUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.Subscriber;

/**
 * One instance holds one request map and one queue, and every method on it uses both. Calls for
 * different devices, or many calls for the same device, therefore go through the same queue and
 * the same map. They are kept apart only by the keys, each of which combines the address with a
 * fresh call number from keySequence.
 */
public class Rk4103ApiServiceImpl implements Rk4103ApiService {
    /**
     * Maps each call's key to the request built for it, so that the unsubscribe hook can find the
     * request again, cancel it if needed and remove it. HashMap is not thread-safe, so every read
     * and write of it in this class runs inside synchronized (allRequest). Entries are added on
     * subscription and removed on unsubscription. A subscription that fails before its put leaves
     * nothing behind to remove.
     */
    private final HashMap<String, BleRequest<?>> allRequest = new HashMap<>();
    /** Numbers the calls, so that each call keys its request apart. */
    private final AtomicLong keySequence = new AtomicLong();
    /**
     * Assigned once by the constructor and never reassigned in this class. It receives every built
     * request through add. Many methods also read getEnqueuedNumber and QUEUE_SIZE from it, at
     * call time, to refuse work when the queue is over capacity.
     */
    private RequestQueue mRequestQueue;
    /**
     * Stays null until setAuthCodeCreator is called. Each request copies whatever value this field
     * holds at the moment the request is built. A request built before the first call therefore
     * carries null.
     */
    private AuthCodeCreator mAuthCodeCreator;

    /**
     * Takes the queue that all requests are added to. No null check is made here. A null queue
     * first fails when a method reads getEnqueuedNumber at call time, or, for methods without that
     * check, when add runs on subscription.
     */
    public Rk4103ApiServiceImpl(RequestQueue mRequestQueue) {
        this.mRequestQueue = mRequestQueue;
    }


    /**
     * Sends the lock command to the key-function characteristic of the sync-data service. The
     * payload is RK4102BleParamUtils.getParamsContent(LOCK), and it goes out as an
     * ImmediateBleRequest rather than a plain BleRequest. Unlike the parameter methods, it makes
     * no queue-size check, so the request reaches mRequestQueue.add however long the queue already
     * is. The reply is parsed whole, not through getParamsContent, into a RemoteControlResult.
     */
    @Override
    public Observable<RemoteControlResult> lock(String macAddress) {
        // The key is fixed when lock is called, not when the Observable is subscribed. Every
        // subscription to the returned Observable therefore stores its request under the same key,
        // and a later one replaces the earlier entry. Subscribe to each returned Observable once.
        final String key = macAddress + keySequence.incrementAndGet();
        // Observable.just emits the address once, and flatMap maps it to an inner
        // Observable.create. Because of this, nothing below runs until someone subscribes, and
        // each subscription builds and enqueues its own request. The address reaches the inner
        // code as the lambda parameter address, which holds the same value as macAddress.
        return Observable.just(macAddress).flatMap((address -> {
            return Observable.<RemoteControlResult>create(new Observable.OnSubscribe<RemoteControlResult>() {
                @Override
                public void call(final Subscriber<? super RemoteControlResult> subscriber) {
                    // The target names the device and the characteristic the request addresses.
                    // Here that is the sync-data service with its key-function characteristic,
                    // which all six remote commands share. The parameter reads and writes use the
                    // write-parameter characteristic instead.
                    final String target = BleUtil.createTarget(address,
                            CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_KEYFUNC);
                    // The command constant is run through getParamsContent, and its result is the
                    // whole payload. There is no READ or WRITE marker and no index, unlike the
                    // parameter methods that go through combinParams.
                    byte[] data = RK4102BleParamUtils.getParamsContent(RK4102BleParamUtils.LOCK);
                    // The first constructor argument is 1 and the payload is data. The success
                    // lambda casts the delivered object, because the raw ImmediateBleRequest type
                    // hands it over untyped. It emits the object and then completes the
                    // subscriber, so each subscription sees at most one value. Errors from the
                    // request are passed straight to subscriber.onError.
                    final BleRequest<RemoteControlResult> bleRequest = new ImmediateBleRequest(
                            1, target, data, response -> {
                        subscriber.onNext((RemoteControlResult) response);
                        subscriber.onCompleted();
                    }, subscriber::onError
                    );
                    // The request takes the creator held right now. A creator set later through
                    // setAuthCodeCreator does not reach this request.
                    bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                    // The parser converts the whole response.data into a new RemoteControlResult
                    // through RkFieldConverter.bytes2entity. Any of the three converter exceptions
                    // is printed, reported to the subscriber wrapped in a ParseError, and leaves
                    // the parser returning null.
                    bleRequest.setResponseDataParser((response) -> {
                        RemoteControlResult mRemoteControlResult = null;
                        try {
                            mRemoteControlResult = RkFieldConverter.bytes2entity(new RemoteControlResult(), response.data);
                        } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                            ThrowableExtension.printStackTrace(e);
                            // The ParseError keeps the converter's exception as its cause, so a
                            // caller's onError handler can tell a bad reply apart from a transport
                            // error raised by the request itself.
                            subscriber.onError(new ParseError(e));
                        }

                        return mRemoteControlResult;
                    });
                    // The request is recorded under the key before it is queued. As soon as the
                    // queue may act on it, the unsubscribe hook can already find it and cancel it.
                    synchronized (allRequest) {
                        allRequest.put(key, bleRequest);
                    }
                    // Adding to the queue is the last step. If anything above throws, no request
                    // reaches the queue for this subscription.
                    mRequestQueue.add(bleRequest);
                }
            });
        })).doOnUnsubscribe(() -> {
            // Runs when the downstream unsubscribes. That covers both an explicit cancel by the
            // caller and the unsubscription that follows a normal completion or error. The lock on
            // the map makes this lookup and the removal atomic with respect to puts from other
            // calls.
            synchronized (allRequest) {
                BleRequest<?> request = allRequest.get(key);
                if (request != null) {
                    // A response that was already delivered is not cancelled, so a completed call
                    // only loses its map entry. A call still waiting is cancelled first, so the
                    // queue does not act on a request nobody listens to.
                    if (!request.hasHadResponseDelivered()) {
                        request.cancel();
                    }
                    // Removing the entry keeps the map from growing with every finished call. If
                    // the key was never stored, for example because the subscription failed before
                    // the put, get returns null and nothing happens.
                    allRequest.remove(key);
                }
            }
        });
    }


    /**
     * Same flow as lock, including the fixed key and the ImmediateBleRequest, but with the UNLOCK
     * payload. It has no queue-size check, and the reply is parsed whole into a
     * RemoteControlResult.
     */
    @Override
    public Observable<RemoteControlResult> unlock(String macAddress) {
        final String key = macAddress + keySequence.incrementAndGet();
        return Observable.just(macAddress).flatMap((address -> {
            return Observable.<RemoteControlResult>create(new Observable.OnSubscribe<RemoteControlResult>() {
                @Override
                public void call(final Subscriber<? super RemoteControlResult> subscriber) {
                    final String target = BleUtil.createTarget(address,
                            CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_KEYFUNC);
                    // UNLOCK through getParamsContent forms the entire payload. No READ or WRITE
                    // marker and no index are added.
                    byte[] data = RK4102BleParamUtils.getParamsContent(RK4102BleParamUtils.UNLOCK);
                    final BleRequest<RemoteControlResult> bleRequest = new ImmediateBleRequest(
                            1, target, data, response -> {
                        subscriber.onNext((RemoteControlResult) response);
                        subscriber.onCompleted();
                    }, subscriber::onError
                    );
                    bleRequest.setAuthCodeCreator(mAuthCodeCreator);
                    bleRequest.setResponseDataParser((response) -> {
                        RemoteControlResult mRemoteControlResult = null;
                        try {
                            mRemoteControlResult = RkFieldConverter.bytes2entity(new RemoteControlResult(), response.data);
                        } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(new ParseError(e));
                        }

                        return mRemoteControlResult;
                    });
                    synchronized (allRequest) {
                        allRequest.put(key, bleRequest);
                    }
                    mRequestQueue.add(bleRequest);
                }
            });
        })).doOnUnsubscribe(() -> {
            synchronized (allRequest) {
                BleRequest<?> request = allRequest.get(key);
                if (request != null) {
                    if (!request.hasHadResponseDelivered()) {
                        request.cancel();
                    }
                    allRequest.remove(key);
                }
            }
        });
    }


    /**
     * Same flow as lock, sending the FIND payload to the key-function characteristic as an
     * ImmediateBleRequest. The key is fixed when find is called. The reply is converted whole into
     * a RemoteControlResult, and no queue-size check is made.
     */
    @Override
    public Observable<RemoteControlResult> find(String macAddress) {
        final String key = macAddress + keySequence.incrementAndGet();
        return Observable.just(macAddress).flatMap((address -> {
            return Observable.<RemoteControlResult>create(new Observable.OnSubscribe<RemoteControlResult>() {
                @Override
                public void call(final Subscriber<? super RemoteControlResult> subscriber) {
                    final String target = BleUtil.createTarget(address,
                            CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_KEYFUNC);
                    // FIND is the only value that separates this request from the other remote
                    // commands. The target, the request type and the parser are the same.
                    byte[] data = RK4102BleParamUtils.getParamsContent(RK4102BleParamUtils.FIND);
                    final BleRequest<RemoteControlResult> bleRequest = new ImmediateBleRequest(
                            1, target, data, response -> {
                        subscriber.onNext((RemoteControlResult) response);
                        subscriber.onCompleted();
                    }, subscriber::onError
                    );
                    bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                    bleRequest.setResponseDataParser((response) -> {
                        RemoteControlResult mRemoteControlResult = null;
                        try {
                            mRemoteControlResult = RkFieldConverter.bytes2entity(new RemoteControlResult(), response.data);
                        } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(new ParseError(e));
                        }

                        return mRemoteControlResult;
                    });
                    synchronized (allRequest) {
                        allRequest.put(key, bleRequest);
                    }
                    mRequestQueue.add(bleRequest);
                }
            });
        })).doOnUnsubscribe(() -> {
            synchronized (allRequest) {
                BleRequest<?> request = allRequest.get(key);
                if (request != null) {
                    if (!request.hasHadResponseDelivered()) {
                        request.cancel();
                    }
                    allRequest.remove(key);
                }
            }
        });
    }


    /**
     * Same flow as lock, with the OPEN_BOX payload on the key-function characteristic. The request
     * is an ImmediateBleRequest with no queue-size check, and its whole reply becomes a
     * RemoteControlResult.
     */
    @Override
    public Observable<RemoteControlResult> openBox(String macAddress) {
        final String key = macAddress + keySequence.incrementAndGet();
        return Observable.just(macAddress).flatMap((address -> {
            return Observable.<RemoteControlResult>create(new Observable.OnSubscribe<RemoteControlResult>() {
                @Override
                public void call(final Subscriber<? super RemoteControlResult> subscriber) {
                    final String target = BleUtil.createTarget(address,
                            CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_KEYFUNC);
                    // OPEN_BOX run through getParamsContent is sent unchanged as the request
                    // payload.
                    byte[] data = RK4102BleParamUtils.getParamsContent(RK4102BleParamUtils.OPEN_BOX);
                    final BleRequest<RemoteControlResult> bleRequest = new ImmediateBleRequest(
                            1, target, data, response -> {
                        subscriber.onNext((RemoteControlResult) response);
                        subscriber.onCompleted();
                    }, subscriber::onError
                    );
                    bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                    bleRequest.setResponseDataParser((response) -> {
                        RemoteControlResult mRemoteControlResult = null;
                        try {
                            mRemoteControlResult = RkFieldConverter.bytes2entity(new RemoteControlResult(), response.data);
                        } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(new ParseError(e));
                        }

                        return mRemoteControlResult;
                    });
                    synchronized (allRequest) {
                        allRequest.put(key, bleRequest);
                    }
                    mRequestQueue.add(bleRequest);
                }
            });
        })).doOnUnsubscribe(() -> {
            synchronized (allRequest) {
                BleRequest<?> request = allRequest.get(key);
                if (request != null) {
                    if (!request.hasHadResponseDelivered()) {
                        request.cancel();
                    }
                    allRequest.remove(key);
                }
            }
        });
    }


    /**
     * Same flow as lock, sending POWER_ON through an ImmediateBleRequest to the key-function
     * characteristic. The key is fixed at call time and there is no queue-size check.
     */
    @Override
    public Observable<RemoteControlResult> powerOn(String macAddress) {
        final String key = macAddress + keySequence.incrementAndGet();
        return Observable.just(macAddress).flatMap((address -> {
            return Observable.<RemoteControlResult>create(new Observable.OnSubscribe<RemoteControlResult>() {
                @Override
                public void call(final Subscriber<? super RemoteControlResult> subscriber) {
                    final String target = BleUtil.createTarget(address,
                            CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_KEYFUNC);
                    // The POWER_ON constant, run through getParamsContent, is the full payload.
                    // The target and the parsing match the other remote commands.
                    byte[] data = RK4102BleParamUtils.getParamsContent(RK4102BleParamUtils.POWER_ON);
                    final BleRequest<RemoteControlResult> bleRequest = new ImmediateBleRequest(
                            1, target, data, response -> {
                        subscriber.onNext((RemoteControlResult) response);
                        subscriber.onCompleted();
                    }, subscriber::onError
                    );
                    bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                    bleRequest.setResponseDataParser((response) -> {
                        RemoteControlResult mRemoteControlResult = null;
                        try {
                            mRemoteControlResult = RkFieldConverter.bytes2entity(new RemoteControlResult(), response.data);
                        } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(new ParseError(e));
                        }

                        return mRemoteControlResult;
                    });
                    synchronized (allRequest) {
                        allRequest.put(key, bleRequest);
                    }
                    mRequestQueue.add(bleRequest);
                }
            });
        })).doOnUnsubscribe(() -> {
            synchronized (allRequest) {
                BleRequest<?> request = allRequest.get(key);
                if (request != null) {
                    if (!request.hasHadResponseDelivered()) {
                        request.cancel();
                    }
                    allRequest.remove(key);
                }
            }
        });
    }


    /**
     * Same flow as lock, sending POWER_OFF through an ImmediateBleRequest. The reply is parsed
     * whole into a RemoteControlResult, and the request is enqueued whatever the queue length.
     */
    @Override
    public Observable<RemoteControlResult> powerOff(String macAddress) {
        final String key = macAddress + keySequence.incrementAndGet();
        return Observable.just(macAddress).flatMap((address -> {
            return Observable.<RemoteControlResult>create(new Observable.OnSubscribe<RemoteControlResult>() {
                @Override
                public void call(final Subscriber<? super RemoteControlResult> subscriber) {
                    final String target = BleUtil.createTarget(address,
                            CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_KEYFUNC);
                    // The POWER_OFF constant, through getParamsContent, is the full payload for
                    // this command.
                    byte[] data = RK4102BleParamUtils.getParamsContent(RK4102BleParamUtils.POWER_OFF);
                    final BleRequest<RemoteControlResult> bleRequest = new ImmediateBleRequest(
                            1, target, data, response -> {
                        subscriber.onNext((RemoteControlResult) response);
                        subscriber.onCompleted();
                    }, subscriber::onError
                    );
                    bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                    bleRequest.setResponseDataParser((response) -> {
                        RemoteControlResult mRemoteControlResult = null;
                        try {
                            mRemoteControlResult = RkFieldConverter.bytes2entity(new RemoteControlResult(), response.data);
                        } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(new ParseError(e));
                        }

                        return mRemoteControlResult;
                    });
                    synchronized (allRequest) {
                        allRequest.put(key, bleRequest);
                    }
                    mRequestQueue.add(bleRequest);
                }
            });
        })).doOnUnsubscribe(() -> {
            synchronized (allRequest) {
                BleRequest<?> request = allRequest.get(key);
                if (request != null) {
                    if (!request.hasHadResponseDelivered()) {
                        request.cancel();
                    }
                    allRequest.remove(key);
                }
            }
        });
    }


    /**
     * Reads the vehicle status from the sync-data characteristic of the sync-data service. Unlike
     * the commands, it checks the queue first. If getEnqueuedNumber is above QUEUE_SIZE when the
     * method is called, it returns an Observable that fails at once with QueueBeFullError, and no
     * key is taken. Otherwise it follows the common flow with a BleRequest whose payload is null.
     */
    @Override
    public Observable<VehicleStatus> getVehicleStatus(String macAddress) {
        // Declared raw so that both branches can assign it: Observable.error and the flatMap chain
        // both fit here. The value is returned as Observable<VehicleStatus> through an unchecked
        // conversion, so the compiler does not check the emitted type at this point.
        Observable vehicleStatusObservable;
        // The test is strict. If QUEUE_SIZE were 20, a queue holding 20 requests would still
        // accept this call (20 > 20 is false), and only 21 or more would refuse it. The check runs
        // when the method is called, not when the Observable is subscribed. An Observable obtained
        // while the queue was short still enqueues later, even if the queue has filled by then.
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            vehicleStatusObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            // The key is taken only in the accepting branch. A refused call leaves keySequence
            // unchanged, so the call numbers count only accepted calls.
            final String key = macAddress + keySequence.incrementAndGet();
            vehicleStatusObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<VehicleStatus>create(new Observable.OnSubscribe<VehicleStatus>() {
                    @Override
                    public void call(final Subscriber<? super VehicleStatus> subscriber) {
                        final String target = BleUtil.createTarget(address,
                                CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_SYNCDATA);
                        // The first constructor argument is 0 and the payload is null here, where
                        // the parameter methods use 1 and an encoded payload. The success lambda
                        // casts the untyped response to VehicleStatus before emitting it, then
                        // completes.
                        final BleRequest<VehicleStatus> bleRequest = new BleRequest(
                                0, target, null, response -> {
                            subscriber.onNext((VehicleStatus) response);
                            subscriber.onCompleted();
                        }, subscriber::onError
                        );
                        bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                        bleRequest.setResponseDataParser((response) -> {
                            VehicleStatus vehicleStatus = null;
                            try {
                                // The whole response.data is converted, with no getParamsContent
                                // step. The status fields are read directly from the bytes that
                                // the sync-data characteristic delivered.
                                vehicleStatus = RkFieldConverter.bytes2entity(new VehicleStatus(), response.data);
                                // The same response.data is also given to setOriginBytes, so the
                                // caller receives the raw reply alongside the parsed fields. This
                                // runs only when the conversion above succeeded, because an
                                // exception skips straight to the catch.
                                vehicleStatus.setOriginBytes(response.data);
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                ThrowableExtension.printStackTrace(e);
                                subscriber.onError(new ParseError(e));
                            }
                            return vehicleStatus;
                        });
                        synchronized (allRequest) {
                            allRequest.put(key, bleRequest);
                        }
                        mRequestQueue.add(bleRequest);
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        // Either the ready-made error Observable or the deferred request chain. The caller's
        // subscribe decides when, and whether, a request is built in the second case.
        return vehicleStatusObservable;
    }


    /**
     * Reads fault data from the fault characteristic of the sync-data service, following the same
     * pattern as getVehicleStatus. There is a strict queue check at call time, a payload-less
     * BleRequest with 0 as the first argument, and a reply converted whole into an RK4103Fault.
     */
    @Override
    public Observable<RK4103Fault> getFault(String macAddress) {
        Observable faultObservable;
        // If QUEUE_SIZE were 20, enqueued counts of 0 to 20 pass and 21 fails. The failure arrives
        // as an error Observable, not as a thrown exception.
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            faultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            faultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<RK4103Fault>create(new Observable.OnSubscribe<RK4103Fault>() {
                    @Override
                    public void call(final Subscriber<? super RK4103Fault> subscriber) {
                        final String target = BleUtil.createTarget(address,
                                CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_FAULTDATA);
                        // The request carries no payload (null), so only the target distinguishes
                        // this read from the vehicle-status read.
                        final BleRequest<RK4103Fault> bleRequest = new BleRequest(
                                0, target, null, response -> {
                            subscriber.onNext((RK4103Fault) response);
                            subscriber.onCompleted();
                        }, subscriber::onError
                        );
                        bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                        bleRequest.setResponseDataParser((response) -> {
                            RK4103Fault gyt4360Fault = null;
                            try {
                                gyt4360Fault = RkFieldConverter.bytes2entity(new RK4103Fault(), response.data);
                                // The raw reply is attached to the fault object through
                                // setFaultBytes after a successful conversion. A failed conversion
                                // returns null and skips this step.
                                gyt4360Fault.setFaultBytes(response.data);
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                ThrowableExtension.printStackTrace(e);
                                subscriber.onError(new ParseError(e));
                            }
                            return gyt4360Fault;
                        });
                        synchronized (allRequest) {
                            allRequest.put(key, bleRequest);
                        }
                        mRequestQueue.add(bleRequest);
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return faultObservable;
    }


    /**
     * Reads a firmware version with a READ request under FIRM_WARE_INDEX, sending the caller's
     * type as a one-byte argument. Unlike the other reads on the write-parameter characteristic,
     * it has no queue-size check and sets its own retry policy. The reply is passed through
     * getParamsContent before conversion.
     */
    @Override
    public Observable<FirmwareVersion> getFirmwareVersion(String macAddress, int type) {
        final String key = macAddress + keySequence.incrementAndGet();
        return Observable.just(macAddress).flatMap((address -> {
            return Observable.<FirmwareVersion>create(new Observable.OnSubscribe<FirmwareVersion>() {
                @Override
                public void call(final Subscriber<? super FirmwareVersion> subscriber) {
                    final String target = BleUtil.createTarget(address,
                            CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                    // combinParams joins the READ marker, the index and a single-byte argument.
                    // The cast to byte keeps the low eight bits of type. For example, 2 stays 2,
                    // 255 becomes -1 (the byte 0xFF) and 258 becomes 2, so values above 255 alias
                    // lower ones.
                    byte[] data = RK4102BleParamUtils.combinParams(
                            RK4102BleParamUtils.READ,
                            RK4102BleParamUtils.FIRM_WARE_INDEX,
                            new byte[]{(byte) type}
                    );
                    final BleRequest<FirmwareVersion> bleRequest = new BleRequest(
                            1, target, data, response -> {
                        subscriber.onNext((FirmwareVersion) response);
                        subscriber.onCompleted();
                    }, subscriber::onError
                    );

                    bleRequest.setAuthCodeCreator(mAuthCodeCreator);
                    // Replaces the request's default retry policy with one built from 500, 0 and
                    // 1. No other read in this class sets a policy, so they keep whatever default
                    // BleRequest provides.
                    bleRequest.setRetryPolicy(new DefaultRetryPolicy(500, 0, 1));
                    bleRequest.setResponseDataParser((response) -> {
                        FirmwareVersion firmwareVersion = null;
                        try {
                            // getParamsContent extracts the content from the reply before
                            // conversion. The same approach is used by every other reply of a READ
                            // with an index. The confirmations of writes, by contrast, convert
                            // response.data whole.
                            firmwareVersion = RkFieldConverter.bytes2entity(new FirmwareVersion(), RK4102BleParamUtils.getParamsContent(response.data));
                            // getParamsContent is called a second time on the same reply, and its
                            // result is stored as the origin bytes. The caller thus sees the
                            // extracted content, not the full frame as getVehicleStatus provides.
                            firmwareVersion.setOriginBytes(RK4102BleParamUtils.getParamsContent(response.data));
                        } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(new ParseError(e));
                        }
                        return firmwareVersion;
                    });
                    synchronized (allRequest) {
                        allRequest.put(key, bleRequest);
                    }
                    mRequestQueue.add(bleRequest);
                }
            });
        })).doOnUnsubscribe(() -> {
            synchronized (allRequest) {
                BleRequest<?> request = allRequest.get(key);
                if (request != null) {
                    if (!request.hasHadResponseDelivered()) {
                        request.cancel();
                    }
                    allRequest.remove(key);
                }
            }
        });
    }


    /**
     * Reads the UE UDID through READ under UE_UDID_INDEX, with the caller's type as a one-byte
     * argument. It has the strict queue check at call time and no custom retry policy. The reply's
     * content, taken through getParamsContent, becomes a UeUDID.
     */
    @Override
    public Observable<UeUDID> getUeUDID(String macAddress, int type) {
        Observable ueUDIDObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            ueUDIDObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            ueUDIDObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<UeUDID>create(new Observable.OnSubscribe<UeUDID>() {
                    @Override
                    public void call(final Subscriber<? super UeUDID> subscriber) {
                        final String target = BleUtil.createTarget(address,
                                CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        // As in getFirmwareVersion, type is cut to its low byte, so 256 is sent as
                        // 0 and 300 as 44.
                        byte[] data = RK4102BleParamUtils.combinParams(
                                RK4102BleParamUtils.READ,
                                RK4102BleParamUtils.UE_UDID_INDEX,
                                new byte[]{(byte) type}
                        );
                        final BleRequest<UeUDID> bleRequest = new BleRequest(
                                1, target, data, response -> {
                            subscriber.onNext((UeUDID) response);
                            subscriber.onCompleted();
                        }, subscriber::onError
                        );
                        bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                        bleRequest.setResponseDataParser((response) -> {
                            UeUDID ueUDID = null;
                            try {
                                // The conversion and the origin bytes both start from
                                // getParamsContent(response.data), computed twice. If the
                                // conversion throws, setOriginBytes is never reached.
                                ueUDID = RkFieldConverter.bytes2entity(new UeUDID(), RK4102BleParamUtils.getParamsContent(response.data));
                                ueUDID.setOriginBytes(RK4102BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                ThrowableExtension.printStackTrace(e);
                                subscriber.onError(new ParseError(e));
                            }
                            return ueUDID;
                        });
                        synchronized (allRequest) {
                            allRequest.put(key, bleRequest);
                        }
                        mRequestQueue.add(bleRequest);
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return ueUDIDObservable;
    }


    /**
     * Writes one remote-controller record under RC_INDEX. The remoteController entity is
     * serialized by RkFieldConverter.entity2bytes inside the subscription, so a conversion error
     * surfaces through onError, not when this method is called. The confirmation is converted
     * whole into a ConfigResult.
     */
    @Override
    public Observable<ConfigResult> syncRemoteController(String macAddress, RemoteController remoteController) {
        Observable configResultObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            configResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            configResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<ConfigResult>create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        // The try block is needed because entity2bytes can throw checked
                        // exceptions, and the OnSubscribe call method cannot declare them. The
                        // catch at the end turns any exception raised before the add into onError.
                        try {
                            final String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);

                            // The serialized entity is built fresh on each subscription. Changes
                            // made to remoteController after this method returns but before
                            // subscribing are therefore sent.
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.WRITE,
                                    RK4102BleParamUtils.RC_INDEX,
                                    RkFieldConverter.entity2bytes(remoteController)
                            );
                            final BleRequest<ConfigResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((ConfigResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                            bleRequest.setResponseDataParser((response) -> {
                                ConfigResult gyt4360ConfigResult = null;
                                try {
                                    // The write confirmation is converted from the whole
                                    // response.data. The reads instead strip it with
                                    // getParamsContent first.
                                    gyt4360ConfigResult = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }

                                return gyt4360ConfigResult;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            // Reached when createTarget, serialization, combinParams or the queue
                            // add throws. If the failure happened before the put, the map has no
                            // entry, and the unsubscribe hook finds nothing to cancel.
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }
        return configResultObservable;
    }


    /**
     * Reads the remote-controller record at the given index through READ under RC_INDEX, the same
     * index that syncRemoteController writes. It has the strict queue check at call time. The
     * reply's content, taken through getParamsContent, becomes a RemoteController.
     */
    @Override
    public Observable<RemoteController> getRemoteControllers(String macAddress, int index) {
        Observable remoteControllerObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            remoteControllerObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            // This key, unlike the others, adds a prefix and the index. For index 3 the key is
            // "getRemoteControllers" + address + call number + ":3".
            final String key = "getRemoteControllers" + macAddress + keySequence.incrementAndGet() + ":" + index;
            remoteControllerObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<RemoteController>create(new Observable.OnSubscribe<RemoteController>() {
                    @Override
                    public void call(final Subscriber<? super RemoteController> subscriber) {
                        final String target = BleUtil.createTarget(address,
                                CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        // The index is sent as a single byte, so only its low eight bits reach the
                        // device. For example, index 3 is sent as 3 and index 259 also as 3. Both
                        // calls still get different map keys, because the key holds the full int.
                        byte[] data = RK4102BleParamUtils.combinParams(
                                RK4102BleParamUtils.READ,
                                RK4102BleParamUtils.RC_INDEX,
                                new byte[]{(byte) index}
                        );
                        final BleRequest<RemoteController> bleRequest = new BleRequest(
                                1, target, data, response -> {
                            subscriber.onNext((RemoteController) response);
                            subscriber.onCompleted();
                        }, subscriber::onError
                        );
                        bleRequest.setAuthCodeCreator(mAuthCodeCreator);
                        bleRequest.setResponseDataParser((response) -> {
                            RemoteController gyt4360RemoteController = null;
                            try {
                                // getParamsContent extracts the content from the reply before
                                // conversion. No raw bytes are kept on the returned
                                // RemoteController, unlike the firmware and UDID reads.
                                gyt4360RemoteController = RkFieldConverter.bytes2entity(new RemoteController(), RK4102BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                ThrowableExtension.printStackTrace(e);
                                subscriber.onError(new ParseError(e));
                            }

                            return gyt4360RemoteController;
                        });
                        synchronized (allRequest) {
                            allRequest.put(key, bleRequest);
                        }
                        mRequestQueue.add(bleRequest);
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return remoteControllerObservable;
    }


    /**
     * Writes the remainder-range display flag under REMAINDER_RANGE_INDEX. The boolean passes
     * through changeBoolean2Int and getParamsContent before combinParams adds the WRITE marker and
     * the index. It has the strict queue check, and the whole reply becomes a ConfigResult.
     */
    @Override
    public Observable<ConfigResult> setRemainderRange(String macAddress, boolean display) {
        Observable configResultObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            configResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            configResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<ConfigResult>create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        try {
                            final String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);

                            // Two conversions produce the payload: the boolean becomes an int
                            // through changeBoolean2Int, and getParamsContent turns that int into
                            // bytes. Both run inside the try, so a failure in either one reaches
                            // onError.
                            byte[] remainderRange = RK4102BleParamUtils.getParamsContent(RK4102BleParamUtils.changeBoolean2Int(display));
                            // This is the only write here whose payload comes from a boolean
                            // argument, not from a serialized entity.
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.WRITE,
                                    RK4102BleParamUtils.REMAINDER_RANGE_INDEX,
                                    remainderRange
                            );
                            final BleRequest<ConfigResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((ConfigResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError

                            );
                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);
                            bleRequest.setResponseDataParser((response) -> {
                                ConfigResult gyt4360ConfigResult = null;
                                try {
                                    gyt4360ConfigResult = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }

                                return gyt4360ConfigResult;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }
        return configResultObservable;
    }


    /**
     * Reads the remainder-range status through READ under REMAINDER_RANGE_INDEX with no argument
     * bytes. The content, taken through getParamsContent, becomes a RemainderRangeStatus. A strict
     * queue check runs at call time.
     */
    @Override
    public Observable<RemainderRangeStatus> getRemainderRangeStatus(String macAddress) {
        Observable remainderRangeStatusObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            remainderRangeStatusObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            remainderRangeStatusObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<RemainderRangeStatus>create(new Observable.OnSubscribe<RemainderRangeStatus>() {
                    @Override
                    public void call(final Subscriber<? super RemainderRangeStatus> subscriber) {
                        final String target = BleUtil.createTarget(address,
                                CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        // A null third argument marks a read without extra bytes. The same form is
                        // used for the battery, motor, ECU and other parameter reads.
                        byte[] data = RK4102BleParamUtils.combinParams(
                                RK4102BleParamUtils.READ,
                                RK4102BleParamUtils.REMAINDER_RANGE_INDEX,
                                null
                        );
                        final BleRequest<RemainderRangeStatus> bleRequest = new BleRequest(
                                1, target, data, response -> {
                            subscriber.onNext((RemainderRangeStatus) response);
                            subscriber.onCompleted();
                        }, subscriber::onError
                        );

                        bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                        bleRequest.setResponseDataParser((response) -> {
                            RemainderRangeStatus gyt4360RemainderRangeStatus = null;
                            try {
                                // The status fields are taken from the extracted content. A
                                // converter failure reports ParseError and the parser returns
                                // null.
                                gyt4360RemainderRangeStatus = RkFieldConverter.bytes2entity(new RemainderRangeStatus(), RK4102BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                ThrowableExtension.printStackTrace(e);
                                subscriber.onError(new ParseError(e));
                            }

                            return gyt4360RemainderRangeStatus;
                        });
                        synchronized (allRequest) {
                            allRequest.put(key, bleRequest);
                        }
                        mRequestQueue.add(bleRequest);
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return remainderRangeStatusObservable;
    }


    /**
     * Writes the battery parameters under BATTERY_PARAMS_INDEX, using the entity serialized by
     * entity2bytes at subscription time. The device's reply to this write is converted whole into
     * a ConfigResult. getBatteryParameter reads the same index back.
     */
    @Override
    public Observable<ConfigResult> setBatteryParameter(String macAddress, BatteryParameter batteryParameter) {
        Observable configResultObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            configResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            configResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<ConfigResult>create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        try {
                            final String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);

                            // WRITE, BATTERY_PARAMS_INDEX and the serialized entity are joined
                            // into a single payload. If serialization throws, no request is built
                            // or enqueued.
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.WRITE,
                                    RK4102BleParamUtils.BATTERY_PARAMS_INDEX,
                                    RkFieldConverter.entity2bytes(batteryParameter)
                            );
                            final BleRequest<ConfigResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((ConfigResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);
                            bleRequest.setResponseDataParser((response) -> {
                                ConfigResult gyt4360ConfigResult = null;
                                try {
                                    // The ConfigResult comes from response.data as received,
                                    // without getParamsContent. The read of this index does use
                                    // getParamsContent.
                                    gyt4360ConfigResult = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }

                                return gyt4360ConfigResult;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return configResultObservable;
    }


    /**
     * Reads the battery parameters with READ under BATTERY_PARAMS_INDEX and no argument bytes. It
     * has the strict queue check at call time, and the reply's content becomes a BatteryParameter.
     * This read has no try around building the request, so an exception in createTarget or
     * combinParams is not caught in this method.
     */
    @Override
    public Observable<BatteryParameter> getBatteryParameter(String macAddress) {
        Observable batteryParameterObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            batteryParameterObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            batteryParameterObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<BatteryParameter>create(new Observable.OnSubscribe<BatteryParameter>() {
                    @Override
                    public void call(final Subscriber<? super BatteryParameter> subscriber) {
                        final String target = BleUtil.createTarget(address,
                                CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        // The payload differs from setBatteryParameter's only in the READ marker
                        // and in having no entity bytes.
                        byte[] data = RK4102BleParamUtils.combinParams(
                                RK4102BleParamUtils.READ,
                                RK4102BleParamUtils.BATTERY_PARAMS_INDEX,
                                null
                        );
                        final BleRequest<BatteryParameter> bleRequest = new BleRequest(
                                1, target, data, response -> {
                            subscriber.onNext((BatteryParameter) response);
                            subscriber.onCompleted();
                        }, subscriber::onError
                        );
                        bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                        bleRequest.setResponseDataParser((response) -> {
                            BatteryParameter gyt4360BatteryParameter = null;
                            try {
                                // getParamsContent extracts the content from the reply first, and
                                // the BatteryParameter fields are converted from that. On failure
                                // the parser reports ParseError and returns null.
                                gyt4360BatteryParameter = RkFieldConverter.bytes2entity(new BatteryParameter(), RK4102BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                ThrowableExtension.printStackTrace(e);
                                subscriber.onError(new ParseError(e));
                            }

                            return gyt4360BatteryParameter;
                        });
                        synchronized (allRequest) {
                            allRequest.put(key, bleRequest);
                        }
                        mRequestQueue.add(bleRequest);
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }
        return batteryParameterObservable;
    }


    /**
     * Writes electric-machine parameters under ELEC_MACHINE_INDEX from the entity serialized at
     * subscription time. The flow matches setBatteryParameter: strict queue check at call time,
     * try around building, and a ConfigResult converted from the whole reply.
     */
    @Override
    public Observable<ConfigResult> setElectricMachineParameter(String macAddress, ElectricMachineParameter electricMachineParameter) {
        Observable configResultObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            configResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            configResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<ConfigResult>create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        try {
                            final String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);

                            // The extra parentheses around entity2bytes change nothing. The
                            // serialized bytes form the argument part of the payload.
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.WRITE,
                                    RK4102BleParamUtils.ELEC_MACHINE_INDEX,
                                    (RkFieldConverter.entity2bytes(electricMachineParameter))
                            );
                            final BleRequest<ConfigResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((ConfigResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);
                            bleRequest.setResponseDataParser((response) -> {
                                ConfigResult gyt4360ConfigResult = null;
                                try {
                                    gyt4360ConfigResult = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }

                                return gyt4360ConfigResult;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }

                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return configResultObservable;
    }


    /**
     * Reads electric-machine parameters with READ under ELEC_MACHINE_INDEX and no argument bytes.
     * The reply's content becomes an ElectricMachineParameter. The queue check is strict, and
     * there is no try around building the request.
     */
    @Override
    public Observable<ElectricMachineParameter> getElectricMachineParameter(String macAddress) {
        Observable electricMachineParameterObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            electricMachineParameterObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            electricMachineParameterObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<ElectricMachineParameter>create(new Observable.OnSubscribe<ElectricMachineParameter>() {
                    @Override
                    public void call(final Subscriber<? super ElectricMachineParameter> subscriber) {
                        final String target = BleUtil.createTarget(address,
                                CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        byte[] data = RK4102BleParamUtils.combinParams(
                                RK4102BleParamUtils.READ,
                                RK4102BleParamUtils.ELEC_MACHINE_INDEX,
                                null
                        );
                        final BleRequest<ElectricMachineParameter> bleRequest = new BleRequest(
                                1, target, data, response -> {
                            subscriber.onNext((ElectricMachineParameter) response);
                            subscriber.onCompleted();
                        }, subscriber::onError
                        );
                        bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                        bleRequest.setResponseDataParser((response) -> {
                            ElectricMachineParameter gyt4360ElectricMachineParameter = null;
                            try {
                                // The same index is written by setElectricMachineParameter. A
                                // value read back here is converted from the extracted content,
                                // not from the raw reply.
                                gyt4360ElectricMachineParameter = RkFieldConverter.bytes2entity(new ElectricMachineParameter(), RK4102BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                ThrowableExtension.printStackTrace(e);
                                subscriber.onError(new ParseError(e));
                            }

                            return gyt4360ElectricMachineParameter;
                        });
                        synchronized (allRequest) {
                            allRequest.put(key, bleRequest);
                        }
                        mRequestQueue.add(bleRequest);
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return electricMachineParameterObservable;
    }


    /**
     * Writes ECU parameters under ECU_PARAMS_INDEX from the RK4102ECUParameter entity serialized
     * on subscription. The whole confirmation is converted into a ConfigResult. The call is
     * refused with QueueBeFullError when the queue count exceeds QUEUE_SIZE at call time.
     */
    @Override
    public Observable<ConfigResult> setECUParameter(String macAddress, RK4102ECUParameter ecuParameter) {
        Observable configResultObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            configResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            configResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<ConfigResult>create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        try {
                            final String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);

                            // Serialization happens here, inside the try. A bad entity therefore
                            // ends the subscription through onError, with nothing enqueued.
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.WRITE,
                                    RK4102BleParamUtils.ECU_PARAMS_INDEX,
                                    (RkFieldConverter.entity2bytes(ecuParameter))
                            );
                            final BleRequest<ConfigResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((ConfigResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );

                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);


                            bleRequest.setResponseDataParser((response) -> {
                                ConfigResult gyt4360ConfigResult = null;
                                try {
                                    gyt4360ConfigResult = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }

                                return gyt4360ConfigResult;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }

                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return configResultObservable;
    }


    /**
     * Reads ECU parameters with READ under ECU_PARAMS_INDEX and no argument bytes. The reply's
     * content becomes an RK4102ECUParameter. Unlike most reads, its building steps sit inside a
     * try.
     */
    @Override
    public Observable<RK4102ECUParameter> getECUParameter(String macAddress) {
        Observable ecuParameterObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            ecuParameterObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            ecuParameterObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<RK4102ECUParameter>create(new Observable.OnSubscribe<RK4102ECUParameter>() {
                    @Override
                    public void call(final Subscriber<? super RK4102ECUParameter> subscriber) {
                        // No serialization takes place here, yet the try still catches any
                        // exception from createTarget, combinParams or the queue add, and routes
                        // it to onError.
                        try {
                            final String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.READ,
                                    RK4102BleParamUtils.ECU_PARAMS_INDEX,
                                    null
                            );
                            final BleRequest<RK4102ECUParameter> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((RK4102ECUParameter) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                            bleRequest.setResponseDataParser((response) -> {
                                RK4102ECUParameter gyt4360ECUParameter = null;
                                try {
                                    gyt4360ECUParameter = RkFieldConverter.bytes2entity(new RK4102ECUParameter(), RK4102BleParamUtils.getParamsContent(response.data));
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }

                                return gyt4360ECUParameter;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            // A failure caught here happens before the request could be delivered.
                            // If the put had already run, the unsubscribe hook later cancels the
                            // request and drops its entry.
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }

                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return ecuParameterObservable;
    }


    /**
     * Writes customer parameters under CUST_PARAMS_INDEX from the entity serialized at
     * subscription time. The flow is strict queue check, try around building, and a ConfigResult
     * converted from the whole reply.
     */
    @Override
    public Observable<ConfigResult> setCustParameter(String macAddress, CustParameter custParameter) {
        Observable configResultObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            configResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            configResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<ConfigResult>create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        try {
                            final String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);

                            // WRITE, CUST_PARAMS_INDEX and the serialized CustParameter are joined
                            // into a single payload.
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.WRITE,
                                    RK4102BleParamUtils.CUST_PARAMS_INDEX,
                                    RkFieldConverter.entity2bytes(custParameter)
                            );
                            final BleRequest<ConfigResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((ConfigResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                            bleRequest.setResponseDataParser((response) -> {
                                ConfigResult gyt4360ConfigResult = null;
                                try {
                                    gyt4360ConfigResult = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }

                                return gyt4360ConfigResult;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return configResultObservable;
    }


    /**
     * Reads customer parameters with READ under CUST_PARAMS_INDEX and no argument bytes. The
     * reply's content becomes a CustParameter. As in getECUParameter, the building steps are
     * wrapped in a try.
     */
    @Override
    public Observable<CustParameter> getCustParameter(String macAddress) {
        Observable custParameterObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            custParameterObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            custParameterObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<CustParameter>create(new Observable.OnSubscribe<CustParameter>() {
                    @Override
                    public void call(final Subscriber<? super CustParameter> subscriber) {
                        // The catch around these steps reports any exception to onError. It covers
                        // failures in createTarget and combinParams, not just conversion.
                        try {
                            final String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.READ,
                                    RK4102BleParamUtils.CUST_PARAMS_INDEX,
                                    null
                            );
                            final BleRequest<CustParameter> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((CustParameter) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                            bleRequest.setResponseDataParser((response) -> {
                                CustParameter gyt4360CustParameter = null;
                                try {
                                    gyt4360CustParameter = RkFieldConverter.bytes2entity(new CustParameter(), RK4102BleParamUtils.getParamsContent(response.data));
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }

                                return gyt4360CustParameter;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }

                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return custParameterObservable;
    }


    /**
     * Writes call-and-message settings under CALL_AND_MSG_INDEX. No reading method for this index
     * appears here. The payload comes from BitConvert.convertCallAndMsgParameter, not from
     * RkFieldConverter. The whole reply becomes a ConfigResult.
     */
    @Override
    public Observable<ConfigResult> setCallAndMsgParameter(String macAddress, CallAndMsgParameter callAndMsgParameter) {
        Observable configResultObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            configResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            configResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<ConfigResult>create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        try {
                            final String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);

                            // This is the only write that serializes its entity through
                            // BitConvert. Any exception thrown there is caught by the surrounding
                            // try and passed to onError.
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.WRITE,
                                    RK4102BleParamUtils.CALL_AND_MSG_INDEX,
                                    BitConvert.convertCallAndMsgParameter(callAndMsgParameter)
                            );
                            final BleRequest<ConfigResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((ConfigResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                            bleRequest.setResponseDataParser((response) -> {
                                ConfigResult gyt4360ConfigResult = null;
                                try {
                                    gyt4360ConfigResult = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }

                                return gyt4360ConfigResult;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }
                    }

                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return configResultObservable;
    }


    /**
     * Sends a WRITE under CLEAR_TOTAL_MILES_INDEX. It takes no entity: its payload argument is the
     * fixed single byte 1. The queue check is strict, and the reply is converted whole into a
     * ConfigResult.
     */
    @Override
    public Observable<ConfigResult> clearToalMiles(String macAddress) {
        Observable configResultObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            configResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            configResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<ConfigResult>create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        try {
                            final String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);

                            // The constant payload new byte[]{1} is rebuilt on each subscription,
                            // so each request owns its own array.
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.WRITE,
                                    RK4102BleParamUtils.CLEAR_TOTAL_MILES_INDEX,
                                    new byte[]{1}
                            );
                            final BleRequest<ConfigResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((ConfigResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                            bleRequest.setResponseDataParser((response) -> {
                                ConfigResult gyt4360ConfigResult = null;
                                try {
                                    gyt4360ConfigResult = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }

                                return gyt4360ConfigResult;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }
                    }

                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return configResultObservable;
    }


    /**
     * Writes motor-controller parameters under MOTOR_CONTROLLER_INDEX from the entity serialized
     * on subscription. A call made while the queue is over capacity gets an error Observable at
     * once. Otherwise the reply becomes a ConfigResult.
     */
    @Override
    public Observable<ConfigResult> setMotorControllerParameter(String macAddress, MotorControllerParameter motorControllerParameter) {
        Observable configResultObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            configResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            configResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<ConfigResult>create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        try {
                            final String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);

                            // The entity bytes follow the WRITE marker and the index.
                            // getMotorControllerParameter reads this index with a null argument.
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.WRITE,
                                    RK4102BleParamUtils.MOTOR_CONTROLLER_INDEX,
                                    (RkFieldConverter.entity2bytes(motorControllerParameter))
                            );
                            final BleRequest<ConfigResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((ConfigResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                            bleRequest.setResponseDataParser((response) -> {
                                ConfigResult gyt4360ConfigResult = null;
                                try {
                                    gyt4360ConfigResult = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }

                                return gyt4360ConfigResult;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }

                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return configResultObservable;
    }


    /**
     * Reads motor-controller parameters with READ under MOTOR_CONTROLLER_INDEX and no argument
     * bytes. The reply's content becomes a MotorControllerParameter. There is no try around
     * building the request.
     */
    @Override
    public Observable<MotorControllerParameter> getMotorControllerParameter(String macAddress) {
        Observable motorControllerParameterObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            motorControllerParameterObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            motorControllerParameterObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<MotorControllerParameter>create(new Observable.OnSubscribe<MotorControllerParameter>() {
                    @Override
                    public void call(final Subscriber<? super MotorControllerParameter> subscriber) {
                        final String target = BleUtil.createTarget(address,
                                CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        // The read payload holds only the READ marker and the index. It is built
                        // on each subscription, like every payload here.
                        byte[] data = RK4102BleParamUtils.combinParams(
                                RK4102BleParamUtils.READ,
                                RK4102BleParamUtils.MOTOR_CONTROLLER_INDEX,
                                null
                        );
                        final BleRequest<MotorControllerParameter> bleRequest = new BleRequest(
                                1, target, data, response -> {
                            subscriber.onNext((MotorControllerParameter) response);
                            subscriber.onCompleted();
                        }, subscriber::onError
                        );
                        bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                        bleRequest.setResponseDataParser((response) -> {
                            MotorControllerParameter gyt4360MotorControllerParameter = null;
                            try {
                                gyt4360MotorControllerParameter = RkFieldConverter.bytes2entity(new MotorControllerParameter(), RK4102BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                ThrowableExtension.printStackTrace(e);
                                subscriber.onError(new ParseError(e));
                            }

                            return gyt4360MotorControllerParameter;
                        });
                        synchronized (allRequest) {
                            allRequest.put(key, bleRequest);
                        }
                        mRequestQueue.add(bleRequest);
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return motorControllerParameterObservable;
    }


    /**
     * Writes speed parameters under SPEED_INDEX from the entity serialized at subscription time.
     * The flow is strict queue check, try around building, and a whole-reply ConfigResult.
     */
    @Override
    public Observable<ConfigResult> setSpeedParameter(String macAddress, SpeedParameter speedParameter) {
        Observable configResultObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            configResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            configResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<ConfigResult>create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        try {
                            final String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            // A serialization failure of speedParameter is caught below and sent
                            // to onError. No request reaches the map or the queue in that case.
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.WRITE,
                                    RK4102BleParamUtils.SPEED_INDEX,
                                    (RkFieldConverter.entity2bytes(speedParameter))
                            );
                            final BleRequest<ConfigResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((ConfigResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);
                            bleRequest.setResponseDataParser((response) -> {
                                ConfigResult gyt4360ConfigResult = null;
                                try {
                                    gyt4360ConfigResult = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }

                                return gyt4360ConfigResult;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }

                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return configResultObservable;
    }


    /**
     * Reads speed parameters with READ under SPEED_INDEX and no argument bytes, converting the
     * reply's content into a SpeedParameter. The call is refused at call time when the queue count
     * exceeds QUEUE_SIZE.
     */
    @Override
    public Observable<SpeedParameter> getSpeedParameter(String macAddress) {
        Observable speedParameterObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            speedParameterObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            speedParameterObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<SpeedParameter>create(new Observable.OnSubscribe<SpeedParameter>() {
                    @Override
                    public void call(final Subscriber<? super SpeedParameter> subscriber) {
                        final String target = BleUtil.createTarget(address,
                                CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        byte[] data = RK4102BleParamUtils.combinParams(
                                RK4102BleParamUtils.READ,
                                RK4102BleParamUtils.SPEED_INDEX,
                                null
                        );
                        final BleRequest<SpeedParameter> bleRequest = new BleRequest(
                                1, target, data, response -> {
                            subscriber.onNext((SpeedParameter) response);
                            subscriber.onCompleted();
                        }, subscriber::onError
                        );
                        bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                        bleRequest.setResponseDataParser((response) -> {
                            SpeedParameter gyt4360SpeedParameter = null;
                            try {
                                // The SpeedParameter is built from getParamsContent of the reply.
                                // A conversion failure leaves the parser returning null after
                                // reporting ParseError.
                                gyt4360SpeedParameter = RkFieldConverter.bytes2entity(new SpeedParameter(), RK4102BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                ThrowableExtension.printStackTrace(e);
                                subscriber.onError(new ParseError(e));
                            }

                            return gyt4360SpeedParameter;
                        });
                        synchronized (allRequest) {
                            allRequest.put(key, bleRequest);
                        }
                        mRequestQueue.add(bleRequest);
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return speedParameterObservable;
    }


    /**
     * Writes gear parameters under GEAR_INDEX from the entity serialized on subscription, with the
     * same flow as the other entity writes. The confirmation is converted whole into a
     * ConfigResult.
     */
    @Override
    public Observable<ConfigResult> setGearParameter(String macAddress, GearParameter gearParameter) {
        Observable configResultObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            configResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            configResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<ConfigResult>create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        try {
                            final String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            // WRITE, GEAR_INDEX and the serialized GearParameter form the payload,
                            // built fresh for each subscription.
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.WRITE,
                                    RK4102BleParamUtils.GEAR_INDEX,
                                    (RkFieldConverter.entity2bytes(gearParameter))
                            );
                            final BleRequest<ConfigResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((ConfigResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);
                            bleRequest.setResponseDataParser((response) -> {
                                ConfigResult gyt4360ConfigResult = null;
                                try {
                                    gyt4360ConfigResult = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }

                                return gyt4360ConfigResult;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }

                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return configResultObservable;
    }


    /**
     * Reads gear parameters with READ under GEAR_INDEX and no argument bytes. The reply's content
     * becomes a GearParameter. The queue check is strict, and there is no try around building.
     */
    @Override
    public Observable<GearParameter> getGearParameter(String macAddress) {
        Observable gearParameterObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            gearParameterObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            gearParameterObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<GearParameter>create(new Observable.OnSubscribe<GearParameter>() {
                    @Override
                    public void call(final Subscriber<? super GearParameter> subscriber) {
                        final String target = BleUtil.createTarget(address,
                                CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        byte[] data = RK4102BleParamUtils.combinParams(
                                RK4102BleParamUtils.READ,
                                RK4102BleParamUtils.GEAR_INDEX,
                                null
                        );
                        final BleRequest<GearParameter> bleRequest = new BleRequest(
                                1, target, data, response -> {
                            subscriber.onNext((GearParameter) response);
                            subscriber.onCompleted();
                        }, subscriber::onError
                        );
                        bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                        bleRequest.setResponseDataParser((response) -> {
                            GearParameter gyt4360GearParameter = null;
                            try {
                                // Conversion starts from the content extracted by
                                // getParamsContent, matching the other indexed reads.
                                gyt4360GearParameter = RkFieldConverter.bytes2entity(new GearParameter(), RK4102BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                ThrowableExtension.printStackTrace(e);
                                subscriber.onError(new ParseError(e));
                            }

                            return gyt4360GearParameter;
                        });
                        synchronized (allRequest) {
                            allRequest.put(key, bleRequest);
                        }
                        mRequestQueue.add(bleRequest);
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return gearParameterObservable;
    }


    /**
     * Writes turbo parameters under TURBO_INDEX from the entity serialized at subscription time.
     * The call is refused with QueueBeFullError when the queue is over capacity at call time. The
     * whole reply becomes a ConfigResult.
     */
    @Override
    public Observable<ConfigResult> setTurboParameter(String macAddress, TurboParameter turboParameter) {
        Observable configResultObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            configResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            configResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<ConfigResult>create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        try {
                            final String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            // The serialized TurboParameter follows the WRITE marker and
                            // TURBO_INDEX in the payload.
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.WRITE,
                                    RK4102BleParamUtils.TURBO_INDEX,
                                    (RkFieldConverter.entity2bytes(turboParameter))
                            );
                            final BleRequest<ConfigResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((ConfigResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);
                            bleRequest.setResponseDataParser((response) -> {
                                ConfigResult gyt4360ConfigResult = null;
                                try {
                                    gyt4360ConfigResult = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }

                                return gyt4360ConfigResult;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }

                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return configResultObservable;
    }


    /**
     * Reads turbo parameters with READ under TURBO_INDEX and no argument bytes. The reply's
     * content becomes a TurboParameter. There is no try around building the request.
     */
    @Override
    public Observable<TurboParameter> getTurboParameter(String macAddress) {
        Observable turboParameterObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            turboParameterObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            turboParameterObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<TurboParameter>create(new Observable.OnSubscribe<TurboParameter>() {
                    @Override
                    public void call(final Subscriber<? super TurboParameter> subscriber) {
                        final String target = BleUtil.createTarget(address,
                                CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        byte[] data = RK4102BleParamUtils.combinParams(
                                RK4102BleParamUtils.READ,
                                RK4102BleParamUtils.TURBO_INDEX,
                                null
                        );
                        final BleRequest<TurboParameter> bleRequest = new BleRequest(
                                1, target, data, response -> {
                            subscriber.onNext((TurboParameter) response);
                            subscriber.onCompleted();
                        }, subscriber::onError
                        );
                        bleRequest.setAuthCodeCreator(mAuthCodeCreator);
                        bleRequest.setResponseDataParser(response -> {
                            TurboParameter gyt4360TurboParameter = null;

                            try {
                                // The TurboParameter fields are converted from getParamsContent of
                                // the reply. Failure reports ParseError and the parser returns
                                // null.
                                gyt4360TurboParameter = RkFieldConverter.bytes2entity(new TurboParameter(), RK4102BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                ThrowableExtension.printStackTrace(e);
                                subscriber.onError(new ParseError(e));
                            }

                            return gyt4360TurboParameter;
                        });
                        synchronized (allRequest) {
                            allRequest.put(key, bleRequest);
                        }
                        mRequestQueue.add(bleRequest);
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return turboParameterObservable;
    }


    /**
     * Writes the gateway status for an IMEI and an on/off flag under GATEWAY_STATUS_INDEX. It has
     * no queue-size check, so the request is enqueued on subscription whatever the queue length.
     * The whole reply becomes a ConfigResult.
     */
    @Override
    public Observable<ConfigResult> setGatewayStatus(String macAddress, String imei, boolean open) {
        final String key = macAddress + keySequence.incrementAndGet();
        return Observable.just(macAddress).flatMap((address -> {
            return Observable.<ConfigResult>create(new Observable.OnSubscribe<ConfigResult>() {
                @Override
                public void call(final Subscriber<? super ConfigResult> subscriber) {
                    try {
                        final String target = BleUtil.createTarget(address,
                                CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        // The argument bytes come from ParamUtils.getGpsStatusParamsBytes, built
                        // from imei and open. That call runs inside the try, so its exceptions
                        // reach onError.
                        byte[] data = RK4102BleParamUtils.combinParams(
                                RK4102BleParamUtils.WRITE,
                                RK4102BleParamUtils.GATEWAY_STATUS_INDEX,
                                ParamUtils.getGpsStatusParamsBytes(imei, open)
                        );
                        // Written with a type argument, unlike most requests here. The success
                        // lambda therefore emits the response without a cast.
                        final BleRequest<ConfigResult> bleRequest = new BleRequest<ConfigResult>(
                                1, target, data, response -> {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }, subscriber::onError
                        );
                        bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                        bleRequest.setResponseDataParser(
                                (response) -> {
                                    ConfigResult configResult = null;
                                    try {
                                        configResult = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                    } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                        ThrowableExtension.printStackTrace(e);
                                        subscriber.onError(new ParseError(e));
                                    }
                                    return configResult;

                                });
                        synchronized (allRequest) {
                            allRequest.put(key, bleRequest);
                        }
                        mRequestQueue.add(bleRequest);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        subscriber.onError(e);
                    }

                }
            });
        })).doOnUnsubscribe(() -> {
            // The same cleanup as in the other methods: cancel the request if nothing was
            // delivered, then remove the entry. The key stays the one fixed when setGatewayStatus
            // was called.
            synchronized (allRequest) {
                BleRequest<?> request = allRequest.get(key);
                if (request != null) {
                    if (!request.hasHadResponseDelivered()) {
                        request.cancel();
                    }
                    allRequest.remove(key);
                }
            }
        });
    }


    /**
     * Reads the gateway status with READ under GATEWAY_STATUS_INDEX and no argument bytes. It has
     * no queue-size check. Unlike the other reads, the parser strips the reply with
     * Arrays.copyOfRange, not getParamsContent, before converting it into a GpsParameter.
     */
    @Override
    public Observable<GpsParameter> getGatewayStatus(String macAddress) {
        final String key = macAddress + keySequence.incrementAndGet();
        return Observable.just(macAddress).flatMap((address -> {
            return Observable.<GpsParameter>create(new Observable.OnSubscribe<GpsParameter>() {
                @Override
                public void call(final Subscriber<? super GpsParameter> subscriber) {
                    try {
                        final String target = BleUtil.createTarget(address,
                                CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        byte[] data = RK4102BleParamUtils.combinParams(
                                RK4102BleParamUtils.READ,
                                RK4102BleParamUtils.GATEWAY_STATUS_INDEX,
                                null
                        );
                        final BleRequest<GpsParameter> bleRequest = new BleRequest<GpsParameter>(
                                1, target, data, response -> {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }, subscriber::onError
                        );
                        bleRequest.setAuthCodeCreator(mAuthCodeCreator);
                        bleRequest.setResponseDataParser(
                                (response) -> {
                                    GpsParameter gpsParameter = null;
                                    try {
                                        // The first three bytes of the reply are dropped. For a
                                        // 10-byte reply, the bytes at positions 3 to 9 (seven
                                        // bytes) are converted. A 3-byte reply gives an empty
                                        // array. A reply shorter than 3 bytes makes copyOfRange
                                        // throw IllegalArgumentException, which this catch does
                                        // not cover.
                                        gpsParameter = RkFieldConverter.bytes2entity(new GpsParameter(), Arrays.copyOfRange(response.data, 3, response.data.length));
                                    } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                        ThrowableExtension.printStackTrace(e);
                                        subscriber.onError(new ParseError(e));
                                    }
                                    return gpsParameter;

                                });
                        synchronized (allRequest) {
                            allRequest.put(key, bleRequest);
                        }
                        mRequestQueue.add(bleRequest);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        subscriber.onError(e);
                    }

                }
            });
        })).doOnUnsubscribe(() -> {
            synchronized (allRequest) {
                BleRequest<?> request = allRequest.get(key);
                if (request != null) {
                    if (!request.hasHadResponseDelivered()) {
                        request.cancel();
                    }
                    allRequest.remove(key);
                }
            }
        });
    }


    /**
     * Sends the device time under SYNC_TIME_INDEX from the SyncTime entity serialized on
     * subscription. Like the remote commands, it uses an ImmediateBleRequest and makes no
     * queue-size check. The whole reply becomes a ConfigResult.
     */
    @Override
    public Observable<ConfigResult> syncTime(String macAddress, SyncTime syncTime) {
        final String key = macAddress + keySequence.incrementAndGet();
        return Observable.just(macAddress).flatMap((address -> {
            return Observable.<ConfigResult>create(new Observable.OnSubscribe<ConfigResult>() {
                @Override
                public void call(final Subscriber<? super ConfigResult> subscriber) {
                    try {
                        String target = BleUtil.createTarget(address,
                                CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        byte[] data = RK4102BleParamUtils.combinParams(
                                RK4102BleParamUtils.WRITE,
                                RK4102BleParamUtils.SYNC_TIME_INDEX,
                                (RkFieldConverter.entity2bytes(syncTime))

                        );
                        // An ImmediateBleRequest, like the six remote commands, and typed, so no
                        // cast is needed when emitting the response.
                        BleRequest<ConfigResult> bleRequest = new ImmediateBleRequest<ConfigResult>(
                                1, target, data, response -> {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }, subscriber::onError
                        );

                        bleRequest.setAuthCodeCreator(mAuthCodeCreator);
                        bleRequest.setResponseDataParser(
                                (response) -> {
                                    ConfigResult configResult = null;
                                    try {
                                        configResult = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                    } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                        ThrowableExtension.printStackTrace(e);
                                        subscriber.onError(new ParseError(e));
                                    }
                                    return configResult;

                                });
                        synchronized (allRequest) {
                            allRequest.put(key, bleRequest);
                        }
                        mRequestQueue.add(bleRequest);
                    } catch (IllegalAccessException e) {
                        // Only the three exception types named in the catch clauses are caught
                        // here, each one printed and passed to onError unchanged. Any other
                        // exception thrown while building or enqueueing leaves this call method
                        // uncaught.
                        ThrowableExtension.printStackTrace(e);
                        subscriber.onError(e);
                    } catch (RkFieldException e) {
                        ThrowableExtension.printStackTrace(e);
                        subscriber.onError(e);
                    } catch (FieldConvertException e) {
                        ThrowableExtension.printStackTrace(e);
                        subscriber.onError(e);
                    }
                }
            });
        })).doOnUnsubscribe(() -> {
            synchronized (allRequest) {
                BleRequest<?> request = allRequest.get(key);
                if (request != null) {
                    if (!request.hasHadResponseDelivered()) {
                        request.cancel();
                    }
                    allRequest.remove(key);
                }
            }
        });
    }


    /**
     * Starts a firmware upgrade on the upgrade characteristic, sending the serialized
     * UpgradeFirmware. combinParams gets only UPGRADE_REQUEST_INDEX and the entity bytes, with no
     * READ or WRITE marker. The reply is converted whole into an UpgradeRequestResult.
     */
    @Override
    public Observable<UpgradeRequestResult> requestUpgrade(String macAddress, UpgradeFirmware upgradeFirmware) {
        Observable upgradeRequestResultObservable;
        // The strict queue check also guards the upgrade steps. With QUEUE_SIZE at 20, for
        // example, 21 queued requests would refuse the upgrade request at call time.
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            upgradeRequestResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            upgradeRequestResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<UpgradeRequestResult>create(new Observable.OnSubscribe<UpgradeRequestResult>() {
                    @Override
                    public void call(final Subscriber<? super UpgradeRequestResult> subscriber) {
                        try {
                            String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_UEUPGRADE);
                            // This is the two-argument form of combinParams, used only by the
                            // upgrade-control steps. It has the index and the payload but no READ
                            // or WRITE marker.
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.UPGRADE_REQUEST_INDEX,
                                    (RkFieldConverter.entity2bytes(upgradeFirmware))
                            );
                            final BleRequest<UpgradeRequestResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((UpgradeRequestResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            // A retry policy built from 30000, 0 and 1 replaces the default. Its
                            // first value is six times the 5000 used by the package, frame and MD5
                            // steps.
                            bleRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));

                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);
                            bleRequest.setResponseDataParser((response) -> {
                                UpgradeRequestResult upgradeRequestResponse = null;
                                try {
                                    upgradeRequestResponse = RkFieldConverter.bytes2entity(new UpgradeRequestResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }

                                return upgradeRequestResponse;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return upgradeRequestResultObservable;
    }


    /**
     * Sends the start-package message of an upgrade under PACKAGE_START_INDEX on the upgrade
     * characteristic, with the serialized UpgradeStartPackage. The retry policy is built from
     * 5000, 0 and 1. The whole reply is converted into an UpgradeResult.
     */
    @Override
    public Observable<UpgradeResult> startPackage(String macAddress, UpgradeStartPackage upgradeStartPackage) {
        Observable upgradeResultObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            upgradeResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            upgradeResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<UpgradeResult>create(new Observable.OnSubscribe<UpgradeResult>() {
                    @Override
                    public void call(final Subscriber<? super UpgradeResult> subscriber) {
                        try {
                            String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_UEUPGRADE);
                            // The start-package entity is serialized on subscription and joined to
                            // PACKAGE_START_INDEX by the two-argument combinParams.
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.PACKAGE_START_INDEX,
                                    (RkFieldConverter.entity2bytes(upgradeStartPackage))
                            );
                            final BleRequest<UpgradeResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((UpgradeResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            // The same 5000, 0, 1 policy is set on the frame, end-package and MD5
                            // requests.
                            bleRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1));

                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                            bleRequest.setResponseDataParser((response) -> {
                                UpgradeResult upgradeResult = null;
                                try {
                                    upgradeResult = RkFieldConverter.bytes2entity(new UpgradeResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }
                                return upgradeResult;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }
        return upgradeResultObservable;
    }


    /**
     * Sends one chunk of upgrade data to the upgrade-data characteristic. The caller's bytes are
     * passed as they are, without combinParams or an index. The retry policy is 5000, 0, 1, and
     * the strict queue check runs at call time.
     */
    @Override
    public Observable<UpgradeResult> transmitFrameData(String macAddress, byte[] data) {
        Observable upgradeResultObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            upgradeResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            upgradeResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<UpgradeResult>create(new Observable.OnSubscribe<UpgradeResult>() {
                    @Override
                    public void call(final Subscriber<? super UpgradeResult> subscriber) {
                        try {
                            // This target uses the upgrade-data characteristic, not the upgrade
                            // characteristic that carries the request, start, end and MD5
                            // messages.
                            String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_UEUPGRADE_DATA);
                            // The data array from the caller is handed to the request directly.
                            // Changes to that array before the request is written could therefore
                            // change what gets sent.
                            final BleRequest<UpgradeResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((UpgradeResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            bleRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1));

                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);
                            bleRequest.setResponseDataParser((response) -> {
                                UpgradeResult upgradeResult = null;

                                return upgradeResult;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return upgradeResultObservable;
    }


    /**
     * Sends the end-package message of an upgrade under PACKAGE_END_INDEX on the upgrade
     * characteristic, with the serialized UpgradeEndPackage. The retry policy is 5000, 0, 1. The
     * whole reply becomes an UpgradeResult.
     */
    @Override
    public Observable<UpgradeResult> endPackage(String macAddress, UpgradeEndPackage upgradeEndPackage) {
        Observable upgradeResultObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            upgradeResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            upgradeResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<UpgradeResult>create(new Observable.OnSubscribe<UpgradeResult>() {
                    @Override
                    public void call(final Subscriber<? super UpgradeResult> subscriber) {
                        try {
                            String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_UEUPGRADE);
                            // The two-argument combinParams joins PACKAGE_END_INDEX and the entity
                            // bytes. It has no READ or WRITE marker, like the other
                            // upgrade-control messages.
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.PACKAGE_END_INDEX,
                                    (RkFieldConverter.entity2bytes(upgradeEndPackage))
                            );
                            final BleRequest<UpgradeResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((UpgradeResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            bleRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1));

                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                            bleRequest.setResponseDataParser((response) -> {
                                UpgradeResult upgradeResult = null;
                                try {
                                    upgradeResult = RkFieldConverter.bytes2entity(new UpgradeResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }
                                return upgradeResult;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return upgradeResultObservable;
    }


    /**
     * Sends the MD5 check for the uploaded firmware under MD5_CHECK_INDEX on the upgrade
     * characteristic, with the serialized UpgradeFirmwareCheck. The retry policy is 5000, 0, 1.
     * The whole reply is converted into an UpgradeResult.
     */
    @Override
    public Observable<UpgradeResult> checkUpgradeFileMD5(String macAddress, UpgradeFirmwareCheck upgradeFirmwareCheck) {
        Observable upgradeResultObservable;
        if (mRequestQueue.getEnqueuedNumber() > mRequestQueue.QUEUE_SIZE) {
            upgradeResultObservable = Observable.error(new QueueBeFullError("队列任务数已达上限"));
        } else {
            final String key = macAddress + keySequence.incrementAndGet();
            upgradeResultObservable = Observable.just(macAddress).flatMap((address -> {
                return Observable.<UpgradeResult>create(new Observable.OnSubscribe<UpgradeResult>() {
                    @Override
                    public void call(final Subscriber<? super UpgradeResult> subscriber) {
                        try {
                            String target = BleUtil.createTarget(address,
                                    CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_UEUPGRADE);
                            // UpgradeFirmwareCheck is serialized inside the try, so a conversion
                            // failure ends the subscription through onError before anything is
                            // enqueued.
                            byte[] data = RK4102BleParamUtils.combinParams(
                                    RK4102BleParamUtils.MD5_CHECK_INDEX,
                                    (RkFieldConverter.entity2bytes(upgradeFirmwareCheck))
                            );
                            final BleRequest<UpgradeResult> bleRequest = new BleRequest(
                                    1, target, data, response -> {
                                subscriber.onNext((UpgradeResult) response);
                                subscriber.onCompleted();
                            }, subscriber::onError
                            );
                            bleRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1));

                            bleRequest.setAuthCodeCreator(mAuthCodeCreator);

                            bleRequest.setResponseDataParser((response) -> {

                                UpgradeResult upgradeResponse = null;
                                try {
                                    // Converted from the whole response.data into the same
                                    // UpgradeResult type that the start and end packages use.
                                    upgradeResponse = RkFieldConverter.bytes2entity(new UpgradeResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    subscriber.onError(new ParseError(e));
                                }
                                return upgradeResponse;
                            });
                            synchronized (allRequest) {
                                allRequest.put(key, bleRequest);
                            }
                            mRequestQueue.add(bleRequest);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }
                    }
                });
            })).doOnUnsubscribe(() -> {
                synchronized (allRequest) {
                    BleRequest<?> request = allRequest.get(key);
                    if (request != null) {
                        if (!request.hasHadResponseDelivered()) {
                            request.cancel();
                        }
                        allRequest.remove(key);
                    }
                }
            });
        }

        return upgradeResultObservable;
    }


    /**
     * Sets the creator that each request copies when it is built. Requests built earlier keep the
     * creator, or the null, they copied then. Requests built afterwards get the new one.
     */
    @Override
    public void setAuthCodeCreator(AuthCodeCreator authCodeCreator) {
        // A plain field write with no synchronization. A request built on another thread at the
        // same time may see either the old or the new creator.
        mAuthCodeCreator = authCodeCreator;
    }

}
