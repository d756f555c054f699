/*
 * Turns each vehicle operation into an RxJava Observable that does nothing until subscribed; on
 * subscription it builds one BleRequest whose target combines the device address with the
 * SERVICE_SPIRIT_SYNC_DATA constant and a characteristic constant, and adds it to the shared
 * RequestQueue. Payloads come from BleParamUtils and RkFieldConverter. Replies pass through a
 * per-request parser that in most methods decodes the bytes with RkFieldConverter into a model
 * object, then through the listeners, which emit that object and complete, or forward the error.
 * Every request sits in the allRequest map under a per-call key from subscription until
 * unsubscription, so releasing a subscription early can cancel a request still waiting for its
 * reply. The AuthCodeCreator given to setAuthCodeCreator is read each time a request is built, so
 * it must be set before subscribing if requests are to carry it.
 */
package com.garvatec.ble.toolbox.protocol;

import com.garvatec.ble.AuthCodeCreator;
import com.garvatec.ble.BleError;
import com.garvatec.ble.BleParamUtils;
import com.garvatec.ble.BleResponse;
import com.garvatec.ble.BleUtil;
import com.garvatec.ble.DefaultRetryPolicy;
import com.garvatec.ble.ParseError;
import com.garvatec.ble.RequestQueue;
import com.garvatec.ble.Response;
import com.garvatec.ble.toolbox.BleRequest;
import com.garvatec.ble.toolbox.ResponseDataParser;
import com.garvatec.ble.toolbox.protocol.model.BatteryParameter;
import com.garvatec.ble.toolbox.protocol.model.ConfigResult;
import com.garvatec.ble.toolbox.protocol.model.ECUParameter;
import com.garvatec.ble.toolbox.protocol.model.ElectricMachineParameter;
import com.garvatec.ble.toolbox.protocol.model.Fault;
import com.garvatec.ble.toolbox.protocol.model.FirmwareVersion4102;
import com.garvatec.ble.toolbox.protocol.model.GearParameter;
import com.garvatec.ble.toolbox.protocol.model.MotorControllerParameter;
import com.garvatec.ble.toolbox.protocol.model.RemainderRangeStatus;
import com.garvatec.ble.toolbox.protocol.model.RemoteControlResult;
import com.garvatec.ble.toolbox.protocol.model.RemoteController;
import com.garvatec.ble.toolbox.protocol.model.SpeedParameter;
import com.garvatec.ble.toolbox.protocol.model.TurboParameter;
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

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * The instance keeps no per-device state. The address only shapes the request target and the map
 * key, so one instance can serve many devices at once. Calls for different addresses meet only in
 * the shared queue, the counter and the request map.
 */
public class Rk410ApiServiceImpl implements Rk410ApiService {
    /**
     * Receives every request built here. The constructor sets it and no method in this class
     * replaces it.
     */
    private RequestQueue mRequestQueue;
    /**
     * Holds the requests in flight, keyed by the per-call key. Access is guarded by synchronizing
     * on the map itself, because a HashMap is not safe for concurrent use and the put made on
     * subscription and the removal made on unsubscription can run on different threads. An entry
     * lives from the moment the OnSubscribe body stores it until the unsubscribe action removes
     * it.
     */
    private final HashMap<String, BleRequest<?>> allRequest;
    /** Numbers the calls, so that each call keys its request apart. */
    private final AtomicLong keySequence = new AtomicLong();
    /**
     * Null until setAuthCodeCreator runs. Each request receives the value held at the moment it is
     * built on subscription, not when the API method was called. Changing it later affects only
     * requests built afterwards.
     */
    private AuthCodeCreator mAuthCodeCreator;

    /**
     * The queue is the only dependency taken at construction. The auth creator comes later through
     * its setter, so requests built before that call get null.
     */
    public Rk410ApiServiceImpl(RequestQueue mRequestQueue) {
        allRequest = new HashMap<>();
        this.mRequestQueue = mRequestQueue;

    }

    /**
     * Sends the LOCK command to the SPIRIT_KEYFUNC target and emits the one RemoteControlResult
     * decoded from the reply, then completes. Calling lock only reserves a key; nothing is built
     * or sent until the returned Observable is subscribed.
     */
    @Override
    public Observable<RemoteControlResult> lock(final String address) {

        // The key is computed once per call, before any subscription, so every subscription to
        // this Observable uses the same key. For address "AA:BB" and a counter that reaches 7
        // here, the key is "AA:BB7". The counter is shared by all methods, so the next call of any
        // of them gets 8. The AtomicLong keeps numbers distinct when calls come from several
        // threads.
        final String key = address + keySequence.incrementAndGet();
        // Wrapping the address in just and flatMap puts all the work inside the inner function,
        // which runs only when a subscriber arrives and receives the address as its argument. The
        // caller's items come from the Observable that function returns.
        return Observable.just(address).flatMap(new Func1<String, Observable<RemoteControlResult>>() {
            @Override
            public Observable<RemoteControlResult> call(final String address) {
                // create runs this body once for each subscription, so each subscription builds,
                // registers and queues a fresh request.
                return Observable.create(new Observable.OnSubscribe<RemoteControlResult>() {
                    @Override
                    public void call(final Subscriber<? super RemoteControlResult> subscriber) {
                        String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_KEYFUNC);
                        // The payload is the LOCK constant passed through getParamsContent. There
                        // is no READ or WRITE marker and no parameter index, as the parameter
                        // methods further down use.
                        byte[] params = BleParamUtils.getParamsContent(BleParamUtils.LOCK);


                        // The success listener emits the decoded result and completes straight
                        // away, so the Observable yields at most one item. The error listener
                        // forwards the queue's error unchanged through the onError method
                        // reference.
                        final BleRequest<RemoteControlResult> request = new BleRequest<>(1, target,
                                params, new Response.Listener<RemoteControlResult>() {
                            @Override
                            public void onResponse(RemoteControlResult response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, subscriber::onError);

                        // The field is read here, at subscription time. If setAuthCodeCreator has
                        // not been called yet, the request gets null.
                        request.setAuthCodeCreator(mAuthCodeCreator);
                        // Decodes the whole of response.data into a fresh RemoteControlResult.
                        // When conversion throws, the subscriber receives a ParseError wrapping
                        // the cause and the parser returns null.
                        request.setResponseDataParser(response -> {
                            RemoteControlResult result = null;
                            try {
                                result = RkFieldConverter.bytes2entity(new RemoteControlResult(), response.data);
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                e.printStackTrace();
                                subscriber.onError(new ParseError(e));
                            }
                            return result;
                        });
                        // The request is stored before it is queued. An unsubscribe that runs once
                        // the request can be in flight therefore always finds it in the map and
                        // can cancel it.
                        synchronized (allRequest) {
                            allRequest.put(key, request);
                        }
                        // Adding to the queue is the last step; everything the request needs,
                        // including listeners, parser and auth creator, is set before this.
                        mRequestQueue.add(request);

                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Runs whenever the subscription is released, whether the caller unsubscribes or the
            // subscriber is released after its terminal event. It takes the same lock as the put
            // in the OnSubscribe body.
            synchronized (allRequest) {
                // get returns null when the subscription is released before the OnSubscribe body
                // stored anything, or when the entry was already removed. In both cases nothing
                // else happens.
                BleRequest<?> request = allRequest.get(key);
                if (request != null) {
                    // A request whose reply has already been delivered is left alone. One still
                    // waiting is cancelled before it is forgotten.
                    if (!request.hasHadResponseDelivered()) {
                        request.cancel();
                    }
                    // The entry is removed whether or not the request was cancelled, so finished
                    // and abandoned calls alike leave the map.
                    allRequest.remove(key);
                }
            }
        });
    }

    /**
     * Same pattern as lock with the UNLOCK payload. Key handling, listeners, parser and cleanup
     * are copied rather than shared, so a change to the pattern has to be repeated in every method
     * of this class.
     */
    @Override
    public Observable<RemoteControlResult> unlock(String address) {
        // The key is built the same way as in lock and draws from the same counter. A lock call
        // followed by an unlock call for one address therefore gets two different keys, for
        // example "AA:BB7" and "AA:BB8".
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<RemoteControlResult>>() {
            @Override
            public Observable<RemoteControlResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<RemoteControlResult>() {
                    @Override
                    public void call(final Subscriber<? super RemoteControlResult> subscriber) {
                        // The unlock command goes to the same SPIRIT_KEYFUNC target as lock, find
                        // and openBox; only the payload tells the commands apart.
                        String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_KEYFUNC);
                        // The UNLOCK constant goes through the same getParamsContent helper as the
                        // other key commands.
                        byte[] params = BleParamUtils.getParamsContent(BleParamUtils.UNLOCK);


                        // One item then completion on success; the queue's error goes straight to
                        // onError.
                        final BleRequest<RemoteControlResult> request = new BleRequest<>(1, target,
                                params, new Response.Listener<RemoteControlResult>() {
                            @Override
                            public void onResponse(RemoteControlResult response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, subscriber::onError);

                        // Read when the subscriber arrives, so a creator set after unlock was
                        // called but before subscription is still used.
                        request.setAuthCodeCreator(mAuthCodeCreator);
                        // The reply is decoded whole, without the getParamsContent step that the
                        // parameter reads apply to reply data. A conversion failure turns into a
                        // ParseError on the subscriber and a null return.
                        request.setResponseDataParser(response -> {
                            RemoteControlResult result = null;
                            try {
                                result = RkFieldConverter.bytes2entity(new RemoteControlResult(), response.data);
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                e.printStackTrace();
                                subscriber.onError(new ParseError(e));
                            }
                            return result;
                        });
                        // The put comes before the queue add for the same reason as in lock:
                        // cancellation on unsubscribe needs the entry to exist once the request
                        // can run.
                        synchronized (allRequest) {
                            allRequest.put(key, request);
                        }
                        // The request is queued only after it has been stored, so it can always be
                        // found for cancellation.
                        mRequestQueue.add(request);

                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Cleanup shared in shape with every other method: look up, cancel if still waiting,
            // remove.
            synchronized (allRequest) {
                BleRequest<?> request = allRequest.get(key);
                if (request != null) {
                    // Only a request that has not yet had a response delivered is cancelled.
                    if (!request.hasHadResponseDelivered()) {
                        request.cancel();
                    }
                    allRequest.remove(key);
                }
            }
        });
    }

    /**
     * Sends the FIND command to the key-function target and emits the decoded RemoteControlResult.
     * It uses anonymous listener and parser classes where lock uses lambdas, but the behaviour is
     * the same.
     */
    @Override
    public Observable<RemoteControlResult> find(String address) {
        // The key comes from the shared counter, so a find call and any other call for the same
        // address never collide on the sequence part.
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<RemoteControlResult>>() {
            @Override
            public Observable<RemoteControlResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<RemoteControlResult>() {
                    @Override
                    public void call(final Subscriber<? super RemoteControlResult> subscriber) {
                        // The target is the same as for lock, unlock and openBox.
                        String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_KEYFUNC);
                        // The payload is the FIND constant through getParamsContent.
                        byte[] params = BleParamUtils.getParamsContent(BleParamUtils.FIND);


                        // On success the result is emitted and the subscriber completed; a null
                        // result from a failed parse is passed on as it is, if the queue delivers
                        // it.
                        final BleRequest<RemoteControlResult> request = new BleRequest<>(1, target,
                                params, new Response.Listener<RemoteControlResult>() {
                            @Override
                            public void onResponse(RemoteControlResult response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, new Response.ErrorListener() {
                            // Written as an anonymous ErrorListener, this does exactly what the
                            // subscriber::onError reference does in lock: the BleError reaches the
                            // subscriber unchanged.
                            @Override
                            public void onErrorResponse(BleError error) {
                                subscriber.onError(error);
                            }
                        });

                        request.setAuthCodeCreator(mAuthCodeCreator);
                        // The anonymous parser class has the same logic as the lambda in lock:
                        // decode the whole reply or report a ParseError and return null.
                        request.setResponseDataParser(new ResponseDataParser<RemoteControlResult>() {
                            @Override
                            public RemoteControlResult parse(BleResponse response) {
                                RemoteControlResult result = null;
                                try {
                                    result = RkFieldConverter.bytes2entity(new RemoteControlResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    // The ParseError wraps the caught exception, so its cause
                                    // shows which of the three conversion exceptions happened.
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            }
                        });
                        // The request is registered under this call's key before it enters the
                        // queue.
                        synchronized (allRequest) {
                            allRequest.put(key, request);
                        }
                        mRequestQueue.add(request);

                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // The release action finds this call's request by the key fixed when find was called.
            synchronized (allRequest) {
                BleRequest<?> request = allRequest.get(key);
                if (request != null) {
                    if (!request.hasHadResponseDelivered()) {
                        request.cancel();
                    }
                    // Removal happens after the optional cancel, under the same lock, so no other
                    // call to the map sees a half-finished cleanup.
                    allRequest.remove(key);
                }
            }
        });
    }

    /**
     * Sends the OPEN_BOX command to the key-function target and emits the decoded
     * RemoteControlResult. It is built like find, with anonymous listener and parser classes.
     */
    @Override
    public Observable<RemoteControlResult> openBox(String address) {
        // Like every method here, the key is taken at call time, so subscribing to the returned
        // Observable twice stores two requests under one key, and the second put replaces the
        // first entry.
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<RemoteControlResult>>() {
            @Override
            public Observable<RemoteControlResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<RemoteControlResult>() {
                    @Override
                    public void call(final Subscriber<? super RemoteControlResult> subscriber) {
                        String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_KEYFUNC);
                        // The OPEN_BOX constant is the whole payload after getParamsContent.
                        byte[] params = BleParamUtils.getParamsContent(BleParamUtils.OPEN_BOX);


                        // The success path emits once and completes; errors from the queue go to
                        // onError unchanged.
                        final BleRequest<RemoteControlResult> request = new BleRequest<>(1, target,
                                params, new Response.Listener<RemoteControlResult>() {
                            @Override
                            public void onResponse(RemoteControlResult response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(BleError error) {
                                // The BleError goes to the subscriber without wrapping.
                                subscriber.onError(error);
                            }
                        });

                        request.setAuthCodeCreator(mAuthCodeCreator);
                        // Decodes the reply into a fresh RemoteControlResult, the same model the
                        // other three key commands return.
                        request.setResponseDataParser(new ResponseDataParser<RemoteControlResult>() {
                            @Override
                            public RemoteControlResult parse(BleResponse response) {
                                RemoteControlResult result = null;
                                try {
                                    result = RkFieldConverter.bytes2entity(new RemoteControlResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            }
                        });
                        // The request is registered under the key, then queued.
                        synchronized (allRequest) {
                            allRequest.put(key, request);
                        }
                        mRequestQueue.add(request);

                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Cleanup for openBox, keyed by the same string used in the put.
            synchronized (allRequest) {
                BleRequest<?> request = allRequest.get(key);
                if (request != null) {
                    // A request that already delivered its reply is only removed, not cancelled.
                    if (!request.hasHadResponseDelivered()) {
                        request.cancel();
                    }
                    allRequest.remove(key);
                }
            }
        });
    }

    /**
     * Reads the vehicle status from the SPIRIT_SYNCDATA target. No payload is built, and the whole
     * reply is decoded into a VehicleStatus.
     */
    @Override
    public Observable<VehicleStatus> getVehicleStatus(String address) {
        // Same key scheme as the command methods: address plus the next counter value.
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<VehicleStatus>>() {
            @Override
            public Observable<VehicleStatus> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<VehicleStatus>() {
                    @Override
                    public void call(final Subscriber<? super VehicleStatus> subscriber) {
                        // SPIRIT_SYNCDATA is used only by this method among those shown here.
                        String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_SYNCDATA);
                        // Here the first constructor argument is 0 and the payload is null. The
                        // command and parameter methods pass 1 and a byte array; getFault matches
                        // this one.
                        final BleRequest<VehicleStatus> request = new BleRequest<>(0, target,
                                null, new Response.Listener<VehicleStatus>() {
                            @Override
                            public void onResponse(VehicleStatus response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(BleError error) {
                                subscriber.onError(error);
                            }
                        });

                        // The auth creator is attached even though no payload is sent.
                        request.setAuthCodeCreator(mAuthCodeCreator);
                        request.setResponseDataParser(new ResponseDataParser<VehicleStatus>() {
                            @Override
                            public VehicleStatus parse(BleResponse response) {
                                VehicleStatus result = null;
                                try {
                                    // The whole reply is decoded, without the getParamsContent
                                    // step that the parameter reads use.
                                    result = RkFieldConverter.bytes2entity(new VehicleStatus(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            }
                        });
                        // Registered before queueing, so an early unsubscribe can cancel the read.
                        synchronized (allRequest) {
                            allRequest.put(key, request);
                        }
                        mRequestQueue.add(request);

                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // The release action cancels a status read that has not yet delivered, then drops it
            // from the map.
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
     * Reads fault data from the SPIRIT_FAULTDATA target with no payload and decodes the whole
     * reply into a Fault. It uses the same 0 and null constructor arguments as getVehicleStatus.
     */
    @Override
    public Observable<Fault> getFault(String address) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<Fault>>() {
            @Override
            public Observable<Fault> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<Fault>() {
                    @Override
                    public void call(final Subscriber<? super Fault> subscriber) {
                        // SPIRIT_FAULTDATA appears only in this method.
                        String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_FAULTDATA);
                        // Same argument shape as the status read: 0 as the first argument and no
                        // params array.
                        final BleRequest<Fault> request = new BleRequest<>(0, target,
                                null, new Response.Listener<Fault>() {
                            @Override
                            public void onResponse(Fault response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(BleError error) {
                                subscriber.onError(error);
                            }
                        });

                        request.setAuthCodeCreator(mAuthCodeCreator);
                        request.setResponseDataParser(new ResponseDataParser<Fault>() {
                            @Override
                            public Fault parse(BleResponse response) {
                                Fault result = null;
                                try {
                                    // The whole reply becomes a fresh Fault; a conversion failure
                                    // is reported as a ParseError and the parser returns null.
                                    result = RkFieldConverter.bytes2entity(new Fault(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            }
                        });
                        // The map entry is what lets the unsubscribe action find and cancel this
                        // read.
                        synchronized (allRequest) {
                            allRequest.put(key, request);
                        }
                        mRequestQueue.add(request);

                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Cleanup runs under the map's lock, like the put.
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
     * Reads a firmware version from the SPIRIT_WRT_PARAM target, choosing which one with type, and
     * decodes the reply through getParamsContent into a FirmwareVersion4102.
     */
    @Override
    public Observable<FirmwareVersion4102> getFirmwareVersion(String address, int type) {
        // The key does not include type, so two calls for one address with different types are
        // told apart only by the counter.
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<FirmwareVersion4102>>() {
            @Override
            public Observable<FirmwareVersion4102> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<FirmwareVersion4102>() {
                    @Override
                    public void call(final Subscriber<? super FirmwareVersion4102> subscriber) {
                        // SPIRIT_WRT_PARAM is the shared target for every READ and WRITE of
                        // parameters in this class and for restartECU.
                        String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        // The READ marker, FIRM_WARE_INDEX and a one-byte argument are joined by
                        // combinParams. The cast keeps only the low eight bits of type: 2 sends
                        // 0x02, 257 sends 0x01 and -1 sends 0xFF, so values outside 0 to 255 reach
                        // the device as a different byte.
                        byte[] params = BleParamUtils.combinParams(BleParamUtils.READ, BleParamUtils.FIRM_WARE_INDEX, new byte[]{(byte) type});
                        final BleRequest<FirmwareVersion4102> request = new BleRequest<>(1, target,
                                params, new Response.Listener<FirmwareVersion4102>() {
                            @Override
                            public void onResponse(FirmwareVersion4102 response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(BleError error) {
                                subscriber.onError(error);
                            }
                        });

                        request.setAuthCodeCreator(mAuthCodeCreator);
                        request.setResponseDataParser(new ResponseDataParser<FirmwareVersion4102>() {
                            @Override
                            public FirmwareVersion4102 parse(BleResponse response) {
                                FirmwareVersion4102 result = null;
                                try {
                                    // Unlike the command replies, the reply bytes go through
                                    // getParamsContent before decoding, as in every other READ
                                    // method here.
                                    result = RkFieldConverter.bytes2entity(new FirmwareVersion4102(), BleParamUtils.getParamsContent(response.data));
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            }
                        });
                        // Stored before being queued, so it can be cancelled on unsubscription.
                        synchronized (allRequest) {
                            allRequest.put(key, request);
                        }
                        mRequestQueue.add(request);

                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Releases the firmware read the same way as every other call.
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
     * Writes a RemoteController to the RC_INDEX parameter and emits the ConfigResult decoded from
     * the acknowledgement.
     */
    @Override
    public Observable<ConfigResult> syncRemoteController(String address, RemoteController remoteController) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<ConfigResult>>() {
            @Override
            public Observable<ConfigResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        // The try covers entity2bytes, which can throw while encoding the model.
                        // The catch sends any exception from building or queueing to onError
                        // instead of letting it escape the OnSubscribe body.
                        try {

                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            // WRITE, RC_INDEX and the encoded RemoteController are joined by
                            // combinParams. getRemoteControllers reads the same index with a
                            // one-byte argument instead of a model.
                            byte[] params = BleParamUtils.combinParams(BleParamUtils.WRITE, BleParamUtils.RC_INDEX, RkFieldConverter.entity2bytes(remoteController));
                            // Built only after encoding succeeded; if entity2bytes throws, no
                            // request exists and nothing is stored in the map.
                            final BleRequest<ConfigResult> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<ConfigResult>() {
                                @Override
                                public void onResponse(ConfigResult response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);

                            request.setAuthCodeCreator(mAuthCodeCreator);
                            request.setResponseDataParser(response -> {
                                ConfigResult result = null;
                                try {
                                    // The acknowledgement is decoded whole into a ConfigResult,
                                    // with no getParamsContent step; every write method here
                                    // decodes its reply this way.
                                    result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            });
                            // Reached only after encoding succeeded, so an encoding failure leaves
                            // no map entry behind.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            // Any exception raised before the put leaves nothing in the map. One
                            // raised after it leaves the entry in place until the unsubscribe
                            // action removes it.
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Cleanup for the write, keyed by the string fixed when syncRemoteController was
            // called.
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
     * Reads one remote controller by index from RC_INDEX and decodes the reply through
     * getParamsContent into a RemoteController.
     */
    @Override
    public Observable<RemoteController> getRemoteControllers(String address, final int index) {
        // The method name and index are part of this key.
        final String key = "getRemoteControllers" + address + keySequence.incrementAndGet() + ":" + index;
        // With address "AA:BB", a counter value of 12 and index 3, the key is
        // "getRemoteControllersAA:BB12:3". The counter is taken before subscription, as in the
        // other methods.
        return Observable.just(address).flatMap(new Func1<String, Observable<RemoteController>>() {
            @Override
            public Observable<RemoteController> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<RemoteController>() {
                    @Override
                    public void call(final Subscriber<? super RemoteController> subscriber) {

                        // The same parameter target as the write of remote controllers.
                        String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        // index is cast to a byte, so only its low eight bits are sent: index 3
                        // sends 0x03, while 300 sends 0x2C, which is 300 minus 256. The method has
                        // no try block, unlike the write methods.
                        byte[] params = BleParamUtils.combinParams(BleParamUtils.READ, BleParamUtils.RC_INDEX, new byte[]{(byte) index});
                        // One RemoteController is emitted per subscription, then completion.
                        final BleRequest<RemoteController> request = new BleRequest<>(1, target,
                                params, new Response.Listener<RemoteController>() {
                            @Override
                            public void onResponse(RemoteController response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, subscriber::onError);

                        request.setAuthCodeCreator(mAuthCodeCreator);
                        request.setResponseDataParser(response -> {
                            RemoteController result = null;
                            try {
                                // The reply passes through getParamsContent before conversion,
                                // matching the other READ replies.
                                result = RkFieldConverter.bytes2entity(new RemoteController(), BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                e.printStackTrace();
                                subscriber.onError(new ParseError(e));
                            }
                            return result;
                        });
                        // The map entry carries the longer key shown above.
                        synchronized (allRequest) {
                            allRequest.put(key, request);
                        }
                        mRequestQueue.add(request);

                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Release looks up the prefixed key.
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
     * Writes the remainder-range display flag and emits the ConfigResult from the acknowledgement.
     */
    @Override
    public Observable<ConfigResult> setRemainderRange(String address, boolean display) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<ConfigResult>>() {
            @Override
            public Observable<ConfigResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        // The try routes any exception from building the payload or queueing to
                        // onError.
                        try {

                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            // display goes through changeBoolean2Int and then getParamsContent,
                            // and the resulting bytes are joined with WRITE and
                            // REMAINDER_RANGE_INDEX. getRemainderRangeStatus reads the same index.
                            byte[] params = BleParamUtils.combinParams(BleParamUtils.WRITE, BleParamUtils.REMAINDER_RANGE_INDEX, BleParamUtils.getParamsContent(BleParamUtils.changeBoolean2Int(display)));
                            // The write is queued with a first argument of 1, like every other
                            // write.
                            final BleRequest<ConfigResult> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<ConfigResult>() {
                                @Override
                                public void onResponse(ConfigResult response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);

                            request.setAuthCodeCreator(mAuthCodeCreator);
                            request.setResponseDataParser(response -> {
                                ConfigResult result = null;
                                try {
                                    // The acknowledgement is decoded whole into a ConfigResult.
                                    result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            });
                            // Registered under the call's key before queueing.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Cleanup cancels the flag write only if no reply has been delivered yet.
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
     * Reads the remainder-range setting back and decodes it through getParamsContent into a
     * RemainderRangeStatus.
     */
    @Override
    public Observable<RemainderRangeStatus> getRemainderRangeStatus(String address) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<RemainderRangeStatus>>() {
            @Override
            public Observable<RemainderRangeStatus> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<RemainderRangeStatus>() {
                    @Override
                    public void call(final Subscriber<? super RemainderRangeStatus> subscriber) {

                        // Same parameter target as the write of the flag.
                        String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        // Nothing follows the index, so combinParams receives null as the payload;
                        // every parameter read without an argument does the same.
                        byte[] params = BleParamUtils.combinParams(BleParamUtils.READ, BleParamUtils.REMAINDER_RANGE_INDEX, null);
                        // The reply is delivered through the listener as one item followed by
                        // completion.
                        final BleRequest<RemainderRangeStatus> request = new BleRequest<>(1, target,
                                params, new Response.Listener<RemainderRangeStatus>() {
                            @Override
                            public void onResponse(RemainderRangeStatus response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, subscriber::onError);

                        request.setAuthCodeCreator(mAuthCodeCreator);
                        request.setResponseDataParser(response -> {
                            RemainderRangeStatus result = null;
                            try {
                                // Reply data goes through getParamsContent before conversion, as
                                // in the other reads.
                                result = RkFieldConverter.bytes2entity(new RemainderRangeStatus(), BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                e.printStackTrace();
                                subscriber.onError(new ParseError(e));
                            }
                            return result;
                        });
                        // Stored before queueing, so it is findable on early release.
                        synchronized (allRequest) {
                            allRequest.put(key, request);
                        }
                        mRequestQueue.add(request);

                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // The release action is identical to the others; only the key differs.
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
     * Writes a BatteryParameter model to BATTERY_PARAMS_INDEX and emits the acknowledgement as a
     * ConfigResult.
     */
    @Override
    public Observable<ConfigResult> setBatteryParameter(String address, BatteryParameter batteryParameter) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<ConfigResult>>() {
            @Override
            public Observable<ConfigResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        // Covers encoding of batteryParameter; a failure there goes to onError and
                        // no request is created.
                        try {

                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            // The model is encoded by entity2bytes and placed after WRITE and
                            // BATTERY_PARAMS_INDEX. getBatteryParameter decodes the same index's
                            // reply into the same model type.
                            byte[] params = BleParamUtils.combinParams(BleParamUtils.WRITE, BleParamUtils.BATTERY_PARAMS_INDEX, RkFieldConverter.entity2bytes(batteryParameter));
                            final BleRequest<ConfigResult> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<ConfigResult>() {
                                @Override
                                public void onResponse(ConfigResult response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);

                            request.setAuthCodeCreator(mAuthCodeCreator);
                            request.setResponseDataParser(response -> {
                                ConfigResult result = null;
                                try {
                                    // The whole acknowledgement becomes a ConfigResult.
                                    result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            });
                            // Registered only if encoding succeeded.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            // Encoding and queueing failures reach the subscriber here as they
                            // are, without a ParseError wrapper.
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Cancels the battery write only while it is still waiting for its reply.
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
     * Reads the battery parameters with a null payload after READ and BATTERY_PARAMS_INDEX and
     * decodes the reply through getParamsContent.
     */
    @Override
    public Observable<BatteryParameter> getBatteryParameter(String address) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<BatteryParameter>>() {
            @Override
            public Observable<BatteryParameter> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<BatteryParameter>() {
                    @Override
                    public void call(final Subscriber<? super BatteryParameter> subscriber) {

                        String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        // No argument follows the index for this read.
                        byte[] params = BleParamUtils.combinParams(BleParamUtils.READ, BleParamUtils.BATTERY_PARAMS_INDEX, null);
                        // One BatteryParameter is emitted on success.
                        final BleRequest<BatteryParameter> request = new BleRequest<>(1, target,
                                params, new Response.Listener<BatteryParameter>() {
                            @Override
                            public void onResponse(BatteryParameter response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, subscriber::onError);

                        request.setAuthCodeCreator(mAuthCodeCreator);
                        request.setResponseDataParser(response -> {
                            BatteryParameter result = null;
                            try {
                                // Decodes into the same model type that setBatteryParameter
                                // encodes, so a value read here can be changed and written back.
                                result = RkFieldConverter.bytes2entity(new BatteryParameter(), BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                e.printStackTrace();
                                subscriber.onError(new ParseError(e));
                            }
                            return result;
                        });
                        // The entry lets an early unsubscribe cancel the read.
                        synchronized (allRequest) {
                            allRequest.put(key, request);
                        }
                        mRequestQueue.add(request);

                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Same cleanup as the other reads.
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
     * Writes an ElectricMachineParameter model to ELEC_MACHINE_INDEX and emits the ConfigResult
     * from the acknowledgement.
     */
    @Override
    public Observable<ConfigResult> setElectricMachineParameter(String address, ElectricMachineParameter electricMachineParameter) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<ConfigResult>>() {
            @Override
            public Observable<ConfigResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        // Catches encoding and queueing failures and passes them to onError.
                        try {

                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            // WRITE, ELEC_MACHINE_INDEX and the encoded model are joined by
                            // combinParams.
                            byte[] params = BleParamUtils.combinParams(BleParamUtils.WRITE, BleParamUtils.ELEC_MACHINE_INDEX, RkFieldConverter.entity2bytes(electricMachineParameter));
                            final BleRequest<ConfigResult> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<ConfigResult>() {
                                @Override
                                public void onResponse(ConfigResult response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);

                            request.setAuthCodeCreator(mAuthCodeCreator);
                            request.setResponseDataParser(response -> {
                                ConfigResult result = null;
                                try {
                                    // The acknowledgement is decoded whole.
                                    result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            });
                            // Stored before queueing so cancellation can find it.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Releases the write for this key.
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
     * Reads the electric-machine parameters back from ELEC_MACHINE_INDEX.
     */
    @Override
    public Observable<ElectricMachineParameter> getElectricMachineParameter(String address) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<ElectricMachineParameter>>() {
            @Override
            public Observable<ElectricMachineParameter> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<ElectricMachineParameter>() {
                    @Override
                    public void call(final Subscriber<? super ElectricMachineParameter> subscriber) {

                        String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        // READ with a null payload, as in the other argument-free reads.
                        byte[] params = BleParamUtils.combinParams(BleParamUtils.READ, BleParamUtils.ELEC_MACHINE_INDEX, null);
                        final BleRequest<ElectricMachineParameter> request = new BleRequest<>(1, target,
                                params, new Response.Listener<ElectricMachineParameter>() {
                            @Override
                            public void onResponse(ElectricMachineParameter response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, subscriber::onError);

                        request.setAuthCodeCreator(mAuthCodeCreator);
                        request.setResponseDataParser(response -> {
                            ElectricMachineParameter result = null;
                            try {
                                // The reply is decoded through getParamsContent into an
                                // ElectricMachineParameter, the type the matching write encodes.
                                result = RkFieldConverter.bytes2entity(new ElectricMachineParameter(), BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                e.printStackTrace();
                                subscriber.onError(new ParseError(e));
                            }
                            return result;
                        });
                        // Registered under the call's key before queueing.
                        synchronized (allRequest) {
                            allRequest.put(key, request);
                        }
                        mRequestQueue.add(request);

                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Cleanup matches the other methods.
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
     * Writes an ECUParameter model to ECU_PARAMS_INDEX and emits the acknowledgement as a
     * ConfigResult.
     */
    @Override
    public Observable<ConfigResult> setECUParameter(String address, ECUParameter ecuParameter) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<ConfigResult>>() {
            @Override
            public Observable<ConfigResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        // Routes encoding and queueing failures to onError.
                        try {

                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            // The encoded ECUParameter follows WRITE and ECU_PARAMS_INDEX.
                            byte[] params = BleParamUtils.combinParams(BleParamUtils.WRITE, BleParamUtils.ECU_PARAMS_INDEX, RkFieldConverter.entity2bytes(ecuParameter));
                            final BleRequest<ConfigResult> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<ConfigResult>() {
                                @Override
                                public void onResponse(ConfigResult response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);

                            request.setAuthCodeCreator(mAuthCodeCreator);
                            request.setResponseDataParser(response -> {
                                ConfigResult result = null;
                                try {
                                    // The acknowledgement is decoded whole into a ConfigResult.
                                    result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            });
                            // Registered before queueing.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Releases the ECU write.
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
     * Reads the ECU parameters and decodes them through getParamsContent into an ECUParameter.
     */
    @Override
    public Observable<ECUParameter> getECUParameter(String address) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<ECUParameter>>() {
            @Override
            public Observable<ECUParameter> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<ECUParameter>() {
                    @Override
                    public void call(final Subscriber<? super ECUParameter> subscriber) {
                        // This read is wrapped in a try like the writes, even though it encodes no
                        // model, so an exception while building the request reaches onError here.
                        try {

                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            // READ and ECU_PARAMS_INDEX with no argument bytes.
                            byte[] params = BleParamUtils.combinParams(BleParamUtils.READ, BleParamUtils.ECU_PARAMS_INDEX, null);
                            final BleRequest<ECUParameter> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<ECUParameter>() {
                                @Override
                                public void onResponse(ECUParameter response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);

                            request.setAuthCodeCreator(mAuthCodeCreator);
                            request.setResponseDataParser(response -> {
                                ECUParameter result = null;
                                try {
                                    // The reply goes through getParamsContent and is decoded into
                                    // the same model type that setECUParameter encodes.
                                    result = RkFieldConverter.bytes2entity(new ECUParameter(), BleParamUtils.getParamsContent(response.data));
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            });
                            // Stored before queueing, so the read can be cancelled on release.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            // Failures while building or queueing end here and reach the
                            // subscriber unchanged.
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Same cleanup as the other calls.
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
     * Writes a MotorControllerParameter model to MOTOR_CONTROLLER_INDEX and emits the
     * acknowledgement as a ConfigResult.
     */
    @Override
    public Observable<ConfigResult> setMotorControllerParameter(String address, MotorControllerParameter motorControllerParameter) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<ConfigResult>>() {
            @Override
            public Observable<ConfigResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        // Catches encoding and queueing failures and passes them to onError.
                        try {

                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            // The encoded model follows WRITE and MOTOR_CONTROLLER_INDEX.
                            byte[] params = BleParamUtils.combinParams(BleParamUtils.WRITE, BleParamUtils.MOTOR_CONTROLLER_INDEX, RkFieldConverter.entity2bytes(motorControllerParameter));
                            final BleRequest<ConfigResult> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<ConfigResult>() {
                                @Override
                                public void onResponse(ConfigResult response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);

                            request.setAuthCodeCreator(mAuthCodeCreator);
                            request.setResponseDataParser(response -> {
                                ConfigResult result = null;
                                try {
                                    // The acknowledgement is decoded whole.
                                    result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            });
                            // Registered only after encoding succeeded.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Releases the motor-controller write.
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
     * Reads the motor-controller parameters from MOTOR_CONTROLLER_INDEX.
     */
    @Override
    public Observable<MotorControllerParameter> getMotorControllerParameter(String address) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<MotorControllerParameter>>() {
            @Override
            public Observable<MotorControllerParameter> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<MotorControllerParameter>() {
                    @Override
                    public void call(final Subscriber<? super MotorControllerParameter> subscriber) {

                        String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        // READ with a null payload.
                        byte[] params = BleParamUtils.combinParams(BleParamUtils.READ, BleParamUtils.MOTOR_CONTROLLER_INDEX, null);
                        final BleRequest<MotorControllerParameter> request = new BleRequest<>(1, target,
                                params, new Response.Listener<MotorControllerParameter>() {
                            @Override
                            public void onResponse(MotorControllerParameter response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, subscriber::onError);

                        request.setAuthCodeCreator(mAuthCodeCreator);
                        request.setResponseDataParser(response -> {
                            MotorControllerParameter result = null;
                            try {
                                // The reply is decoded through getParamsContent into a
                                // MotorControllerParameter.
                                result = RkFieldConverter.bytes2entity(new MotorControllerParameter(), BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                e.printStackTrace();
                                subscriber.onError(new ParseError(e));
                            }
                            return result;
                        });
                        // Stored under the call's key before queueing.
                        synchronized (allRequest) {
                            allRequest.put(key, request);
                        }
                        mRequestQueue.add(request);

                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Cleanup is the same as for every other read.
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
     * Writes a SpeedParameter model to SPEED_INDEX and emits the acknowledgement as a
     * ConfigResult.
     */
    @Override
    public Observable<ConfigResult> setSpeedParameter(String address, SpeedParameter speedParameter) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<ConfigResult>>() {
            @Override
            public Observable<ConfigResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        // Encoding and queueing failures go to onError.
                        try {

                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            // The encoded SpeedParameter follows WRITE and SPEED_INDEX;
                            // getSpeedParameter reads the same index.
                            byte[] params = BleParamUtils.combinParams(BleParamUtils.WRITE, BleParamUtils.SPEED_INDEX, RkFieldConverter.entity2bytes(speedParameter));
                            final BleRequest<ConfigResult> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<ConfigResult>() {
                                @Override
                                public void onResponse(ConfigResult response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);

                            request.setAuthCodeCreator(mAuthCodeCreator);
                            request.setResponseDataParser(response -> {
                                ConfigResult result = null;
                                try {
                                    // The acknowledgement is decoded whole.
                                    result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            });
                            // Registered before queueing.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Releases the speed write.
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
     * Reads the speed parameters from SPEED_INDEX and decodes them through getParamsContent.
     */
    @Override
    public Observable<SpeedParameter> getSpeedParameter(String address) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<SpeedParameter>>() {
            @Override
            public Observable<SpeedParameter> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<SpeedParameter>() {
                    @Override
                    public void call(final Subscriber<? super SpeedParameter> subscriber) {

                        String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        // No argument follows the index.
                        byte[] params = BleParamUtils.combinParams(BleParamUtils.READ, BleParamUtils.SPEED_INDEX, null);
                        final BleRequest<SpeedParameter> request = new BleRequest<>(1, target,
                                params, new Response.Listener<SpeedParameter>() {
                            @Override
                            public void onResponse(SpeedParameter response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, subscriber::onError);

                        request.setAuthCodeCreator(mAuthCodeCreator);
                        request.setResponseDataParser(response -> {
                            SpeedParameter result = null;
                            try {
                                // The decoded type is the one setSpeedParameter encodes.
                                result = RkFieldConverter.bytes2entity(new SpeedParameter(), BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                e.printStackTrace();
                                subscriber.onError(new ParseError(e));
                            }
                            return result;
                        });
                        // Stored so an early unsubscribe can cancel it.
                        synchronized (allRequest) {
                            allRequest.put(key, request);
                        }
                        mRequestQueue.add(request);

                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Same cleanup as elsewhere.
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
     * Writes a GearParameter model to GEAR_INDEX and emits the acknowledgement as a ConfigResult.
     */
    @Override
    public Observable<ConfigResult> setGearParameter(String address, GearParameter gearParameter) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<ConfigResult>>() {
            @Override
            public Observable<ConfigResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        // Encoding and queueing failures go to onError.
                        try {

                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            // The encoded GearParameter follows WRITE and GEAR_INDEX.
                            byte[] params = BleParamUtils.combinParams(BleParamUtils.WRITE, BleParamUtils.GEAR_INDEX, RkFieldConverter.entity2bytes(gearParameter));
                            final BleRequest<ConfigResult> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<ConfigResult>() {
                                @Override
                                public void onResponse(ConfigResult response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);

                            request.setAuthCodeCreator(mAuthCodeCreator);
                            request.setResponseDataParser(response -> {
                                ConfigResult result = null;
                                try {
                                    // The acknowledgement is decoded whole.
                                    result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            });
                            // Registered after successful encoding.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Releases the gear write.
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
     * Reads the gear parameters from GEAR_INDEX.
     */
    @Override
    public Observable<GearParameter> getGearParameter(String address) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<GearParameter>>() {
            @Override
            public Observable<GearParameter> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<GearParameter>() {
                    @Override
                    public void call(final Subscriber<? super GearParameter> subscriber) {

                        String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        // READ with a null payload.
                        byte[] params = BleParamUtils.combinParams(BleParamUtils.READ, BleParamUtils.GEAR_INDEX, null);
                        final BleRequest<GearParameter> request = new BleRequest<>(1, target,
                                params, new Response.Listener<GearParameter>() {
                            @Override
                            public void onResponse(GearParameter response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, subscriber::onError);

                        request.setAuthCodeCreator(mAuthCodeCreator);
                        request.setResponseDataParser(response -> {
                            GearParameter result = null;
                            try {
                                // The reply is decoded through getParamsContent into a
                                // GearParameter.
                                result = RkFieldConverter.bytes2entity(new GearParameter(), BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                e.printStackTrace();
                                subscriber.onError(new ParseError(e));
                            }
                            return result;
                        });
                        // Stored before queueing.
                        synchronized (allRequest) {
                            allRequest.put(key, request);
                        }
                        mRequestQueue.add(request);

                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Same cleanup.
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
     * Writes a TurboParameter model to TURBO_INDEX and emits the acknowledgement as a
     * ConfigResult.
     */
    @Override
    public Observable<ConfigResult> setTurboParameter(String address, TurboParameter turboParameter) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<ConfigResult>>() {
            @Override
            public Observable<ConfigResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        // Encoding and queueing failures go to onError.
                        try {

                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            // The encoded TurboParameter follows WRITE and TURBO_INDEX.
                            byte[] params = BleParamUtils.combinParams(BleParamUtils.WRITE, BleParamUtils.TURBO_INDEX, RkFieldConverter.entity2bytes(turboParameter));
                            final BleRequest<ConfigResult> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<ConfigResult>() {
                                @Override
                                public void onResponse(ConfigResult response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);

                            request.setAuthCodeCreator(mAuthCodeCreator);
                            request.setResponseDataParser(response -> {
                                ConfigResult result = null;
                                try {
                                    // The acknowledgement is decoded whole.
                                    result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            });
                            // Registered after successful encoding.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Releases the turbo write.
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
     * Reads the turbo parameters from TURBO_INDEX and decodes them through getParamsContent.
     */
    @Override
    public Observable<TurboParameter> getTurboParameter(String address) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<TurboParameter>>() {
            @Override
            public Observable<TurboParameter> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<TurboParameter>() {
                    @Override
                    public void call(final Subscriber<? super TurboParameter> subscriber) {

                        String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                        // No argument follows the index.
                        byte[] params = BleParamUtils.combinParams(BleParamUtils.READ, BleParamUtils.TURBO_INDEX, null);
                        final BleRequest<TurboParameter> request = new BleRequest<>(1, target,
                                params, new Response.Listener<TurboParameter>() {
                            @Override
                            public void onResponse(TurboParameter response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, subscriber::onError);

                        request.setAuthCodeCreator(mAuthCodeCreator);
                        request.setResponseDataParser(response -> {
                            TurboParameter result = null;
                            try {
                                // The decoded type is the one setTurboParameter encodes.
                                result = RkFieldConverter.bytes2entity(new TurboParameter(), BleParamUtils.getParamsContent(response.data));
                            } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                e.printStackTrace();
                                subscriber.onError(new ParseError(e));
                            }
                            return result;
                        });
                        // Stored before queueing.
                        synchronized (allRequest) {
                            allRequest.put(key, request);
                        }
                        mRequestQueue.add(request);

                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Same cleanup.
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
     * Writes the gateway flag to GATEWAY_STATUS_INDEX and emits the acknowledgement as a
     * ConfigResult. No read of this index is offered here.
     */
    @Override
    public Observable<ConfigResult> setGatewayStatus(String address, boolean open) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<ConfigResult>>() {
            @Override
            public Observable<ConfigResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        // Catches failures from building the payload or queueing and sends them to
                        // onError.
                        try {

                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            // open is converted the same way as the remainder-range flag:
                            // changeBoolean2Int, then getParamsContent, then joined after WRITE
                            // and GATEWAY_STATUS_INDEX.
                            byte[] params = BleParamUtils.combinParams(BleParamUtils.WRITE, BleParamUtils.GATEWAY_STATUS_INDEX, BleParamUtils.getParamsContent(BleParamUtils.changeBoolean2Int(open)));
                            final BleRequest<ConfigResult> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<ConfigResult>() {
                                @Override
                                public void onResponse(ConfigResult response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);

                            request.setAuthCodeCreator(mAuthCodeCreator);
                            request.setResponseDataParser(response -> {
                                ConfigResult result = null;
                                try {
                                    // The acknowledgement is decoded whole.
                                    result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            });
                            // Registered before queueing.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Releases the gateway write.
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
     * Opens a firmware upgrade by sending the encoded UpgradeFirmware to the SPIRIT_UEUPGRADE
     * target and emits the UpgradeRequestResult decoded from the reply. Nothing in this class
     * enforces an order among the upgrade calls; each is an independent request, so the caller
     * must sequence them and wait for each result.
     */
    @Override
    public Observable<UpgradeRequestResult> requestUpgrade(String address, UpgradeFirmware rkUpgradeFirmware) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<UpgradeRequestResult>>() {
            @Override
            public Observable<UpgradeRequestResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<UpgradeRequestResult>() {
                    @Override
                    public void call(final Subscriber<? super UpgradeRequestResult> subscriber) {
                        // Routes a failure to encode rkUpgradeFirmware, or any other failure while
                        // building or queueing, to onError.
                        try {

                            // SPIRIT_UEUPGRADE also receives the start, end and MD5 check steps;
                            // only the frame data goes elsewhere.
                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_UEUPGRADE);
                            // The two-argument combinParams is used: the UPGRADE_REQUEST_INDEX
                            // constant and the encoded model, with no READ or WRITE marker.
                            byte[] params = BleParamUtils.combinParams(BleParamUtils.UPGRADE_REQUEST_INDEX, RkFieldConverter.entity2bytes(rkUpgradeFirmware));
                            final BleRequest<UpgradeRequestResult> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<UpgradeRequestResult>() {
                                @Override
                                public void onResponse(UpgradeRequestResult response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);
                            // Gives this request its own DefaultRetryPolicy(30000, 0, 1). The
                            // later upgrade steps pass 5000 as the first argument and keep the
                            // other two the same, so this first argument is six times theirs.
                            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));
                            request.setAuthCodeCreator(mAuthCodeCreator);
                            request.setResponseDataParser(response -> {
                                UpgradeRequestResult result = null;
                                try {
                                    // The reply is decoded whole into an UpgradeRequestResult.
                                    result = RkFieldConverter.bytes2entity(new UpgradeRequestResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            });
                            // Stored before queueing, so an abandoned upgrade request can be
                            // cancelled.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Releases the upgrade request.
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
     * Sends the encoded UpgradeStartPackage after PACKAGE_START_INDEX to the upgrade target and
     * emits the UpgradeResult from the reply.
     */
    @Override
    public Observable<UpgradeResult> startPackage(String address, UpgradeStartPackage rkUpgradeStartPackage) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<UpgradeResult>>() {
            @Override
            public Observable<UpgradeResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<UpgradeResult>() {
                    @Override
                    public void call(final Subscriber<? super UpgradeResult> subscriber) {
                        // Encoding and queueing failures go to onError.
                        try {

                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_UEUPGRADE);
                            // The two-argument combinParams again: index constant plus encoded
                            // model.
                            byte[] params = BleParamUtils.combinParams(BleParamUtils.PACKAGE_START_INDEX, RkFieldConverter.entity2bytes(rkUpgradeStartPackage));
                            final BleRequest<UpgradeResult> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<UpgradeResult>() {
                                @Override
                                public void onResponse(UpgradeResult response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);
                            // The same retry values as the end-package and MD5 steps.
                            request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1));
                            request.setAuthCodeCreator(mAuthCodeCreator);
                            request.setResponseDataParser(response -> {
                                UpgradeResult result = null;
                                try {
                                    // The reply is decoded whole into an UpgradeResult, the type
                                    // shared by the start, frame, end and MD5 steps.
                                    result = RkFieldConverter.bytes2entity(new UpgradeResult(), response.data);

                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            });
                            // Registered before queueing.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Releases the start-package request.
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
     * Sends one block of upgrade data to the SPIRIT_UEUPGRADE_DATA target. The caller's bytes are
     * the whole payload, with no combinParams wrapping.
     */
    @Override
    public Observable<UpgradeResult> transmitFrameData(String address, byte[] data) {
        // Each frame gets its own key, so many frames for one address can be in the map at once,
        // told apart only by the counter.
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<UpgradeResult>>() {
            @Override
            public Observable<UpgradeResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<UpgradeResult>() {
                    @Override
                    public void call(final Subscriber<? super UpgradeResult> subscriber) {
                        try {

                            // SPIRIT_UEUPGRADE_DATA is used only here; the control steps of the
                            // upgrade go to SPIRIT_UEUPGRADE.
                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_UEUPGRADE_DATA);
                            // data is used as given, so any index, length or framing the device
                            // expects has to be built by the caller.
                            byte[] params = data;
                            final BleRequest<UpgradeResult> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<UpgradeResult>() {
                                @Override
                                public void onResponse(UpgradeResult response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);
                            // The same retry values as the start and end steps.
                            request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1));
                            request.setAuthCodeCreator(mAuthCodeCreator);
                            // frame data replies carry no result to parse
                            request.setResponseDataParser(response -> null);
                            // Registered before queueing, so a released subscription can cancel an
                            // undelivered frame.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            // A failure while building or queueing the frame reaches the
                            // subscriber here.
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Releases this frame's request.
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
     * Sends the encoded UpgradeEndPackage after PACKAGE_END_INDEX to the upgrade target and emits
     * the UpgradeResult from the reply.
     */
    @Override
    public Observable<UpgradeResult> endPackage(String address, UpgradeEndPackage rkUpgradeEndPackage) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<UpgradeResult>>() {
            @Override
            public Observable<UpgradeResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<UpgradeResult>() {
                    @Override
                    public void call(final Subscriber<? super UpgradeResult> subscriber) {
                        // Encoding and queueing failures go to onError.
                        try {

                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_UEUPGRADE);
                            // The two-argument combinParams: PACKAGE_END_INDEX and the encoded
                            // end-package model.
                            byte[] params = BleParamUtils.combinParams(BleParamUtils.PACKAGE_END_INDEX, RkFieldConverter.entity2bytes(rkUpgradeEndPackage));
                            final BleRequest<UpgradeResult> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<UpgradeResult>() {
                                @Override
                                public void onResponse(UpgradeResult response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);
                            // The same retry values as the start step.
                            request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1));
                            request.setAuthCodeCreator(mAuthCodeCreator);
                            request.setResponseDataParser(response -> {
                                UpgradeResult result = null;
                                try {
                                    // The reply is decoded whole into an UpgradeResult.
                                    result = RkFieldConverter.bytes2entity(new UpgradeResult(), response.data);

                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            });
                            // Registered before queueing.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Releases the end-package request.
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
     * Sends the encoded UpgradeFirmwareCheck after MD5_CHECK_INDEX to the upgrade target and emits
     * the UpgradeResult from the reply. The check itself is done by whatever answers the request,
     * not by this method.
     */
    @Override
    public Observable<UpgradeResult> checkUpgradeFileMD5(String address, UpgradeFirmwareCheck rkUpgradeFirmwareCheck) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<UpgradeResult>>() {
            @Override
            public Observable<UpgradeResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<UpgradeResult>() {
                    @Override
                    public void call(final Subscriber<? super UpgradeResult> subscriber) {
                        // Encoding and queueing failures go to onError.
                        try {

                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_UEUPGRADE);
                            // The encoded check model follows MD5_CHECK_INDEX, built with the
                            // two-argument combinParams.
                            byte[] params = BleParamUtils.combinParams(BleParamUtils.MD5_CHECK_INDEX, RkFieldConverter.entity2bytes(rkUpgradeFirmwareCheck));
                            final BleRequest<UpgradeResult> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<UpgradeResult>() {
                                @Override
                                public void onResponse(UpgradeResult response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);
                            // The same retry values as the other upgrade steps after the first.
                            request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1));
                            request.setAuthCodeCreator(mAuthCodeCreator);
                            request.setResponseDataParser(response -> {
                                UpgradeResult result = null;
                                try {
                                    // The reply is decoded whole into an UpgradeResult.
                                    result = RkFieldConverter.bytes2entity(new UpgradeResult(), response.data);

                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            });
                            // Registered before queueing.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Releases the check request.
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
     * Sends WRITE with RESTART_ECU_INDEX and no payload to the parameter target, and emits the
     * acknowledgement as a ConfigResult.
     */
    @Override
    public Observable<ConfigResult> restartECU(String address) {
        final String key = address + keySequence.incrementAndGet();
        return Observable.just(address).flatMap(new Func1<String, Observable<ConfigResult>>() {
            @Override
            public Observable<ConfigResult> call(final String address) {
                return Observable.create(new Observable.OnSubscribe<ConfigResult>() {
                    @Override
                    public void call(final Subscriber<? super ConfigResult> subscriber) {
                        // Nothing is encoded here, but failures while building or queueing still
                        // go to onError through this try.
                        try {

                            String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
                            // A write with a null payload; only the index tells the device what to
                            // do.
                            byte[] params = BleParamUtils.combinParams(BleParamUtils.WRITE, BleParamUtils.RESTART_ECU_INDEX, null);
                            // Unlike the upgrade steps, this request keeps whatever retry policy
                            // BleRequest starts with.
                            final BleRequest<ConfigResult> request = new BleRequest<>(1, target,
                                    params, new Response.Listener<ConfigResult>() {
                                @Override
                                public void onResponse(ConfigResult response) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }, subscriber::onError);

                            request.setAuthCodeCreator(mAuthCodeCreator);
                            request.setResponseDataParser(response -> {
                                ConfigResult result = null;
                                try {
                                    // The acknowledgement is decoded whole into a ConfigResult.
                                    result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
                                } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
                                    e.printStackTrace();
                                    subscriber.onError(new ParseError(e));
                                }
                                return result;
                            });
                            // Registered before queueing, so a released subscription can cancel a
                            // restart that has not been answered.
                            synchronized (allRequest) {
                                allRequest.put(key, request);
                            }
                            mRequestQueue.add(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).doOnUnsubscribe(() -> {
            // Releases the restart request.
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
     * Replaces the creator for requests built afterwards. Requests already built keep the value
     * they received, and passing null makes later requests get null.
     */
    @Override
    public void setAuthCodeCreator(AuthCodeCreator creator) {
        mAuthCodeCreator = creator;
    }
}
