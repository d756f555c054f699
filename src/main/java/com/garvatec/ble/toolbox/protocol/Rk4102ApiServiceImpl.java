/*
 * Turns each vehicle operation into a cold RxJava 1 Observable. On subscription the Observable
 * builds one BleRequest for a GATT target, hands it to the shared RequestQueue and emits whatever
 * reply that request delivers, then completes. Each operation method follows one path. At call
 * time it checks queue capacity and takes a key made of the MAC string plus a shared counter. On
 * subscribe it builds a target from BleUtil.createTarget, an optional payload and a parser that
 * turns reply bytes into a model entity, then registers the request in allRequest before queueing
 * it. The unsubscribe hook finds the request by that key, cancels it if no response has been
 * delivered yet and drops the map entry. Every request reads mAuthCodeCreator when its
 * subscription starts, so setAuthCodeCreator must run before subscribing.
 */
package com.garvatec.ble.toolbox.protocol;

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
import com.garvatec.ble.toolbox.protocol.model.BatteryParameter;
import com.garvatec.ble.toolbox.protocol.model.CallAndMsgParameter;
import com.garvatec.ble.toolbox.protocol.model.ConfigResult;
import com.garvatec.ble.toolbox.protocol.model.CustParameter;
import com.garvatec.ble.toolbox.protocol.model.ElectricMachineParameter;
import com.garvatec.ble.toolbox.protocol.model.FirmwareVersion4102;
import com.garvatec.ble.toolbox.protocol.model.GearParameter;
import com.garvatec.ble.toolbox.protocol.model.MotorControllerParameter;
import com.garvatec.ble.toolbox.protocol.model.RK4102ECUParameter;
import com.garvatec.ble.toolbox.protocol.model.RK4102Fault;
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

/**
 * The only mutable state is the pending-request map and the auth code creator reference. Calls for
 * several addresses can be pending at once, because each key starts with the address and ends with
 * a counter value.
 */
public class Rk4102ApiServiceImpl implements Rk4102ApiService {
	/**
	 * The queue every request is posted to, set once in the constructor. Its enqueued count is the
	 * only capacity check these methods make before building an Observable.
	 */
	private RequestQueue mRequestQueue;
	/**
	 * Null until setAuthCodeCreator is called. Each request takes the reference current at its
	 * subscription, so replacing it later leaves already built requests with the old one.
	 */
	private AuthCodeCreator mAuthCodeCreator;
	/**
	 * Requests between subscription and unsubscription, keyed by address plus counter value. Every
	 * get, put and remove below holds this map's monitor, because subscribe and unsubscribe may
	 * run on different threads.
	 */
	private final HashMap<String, BleRequest<?>> allRequest = new HashMap<>();
	/** Numbers the calls, so that each call keys its request apart. */
	private final AtomicLong keySequence = new AtomicLong();

	/**
	 * Only stores the queue. No auth code creator is set here, so requests built before
	 * setAuthCodeCreator runs receive null.
	 */
	public Rk4102ApiServiceImpl(RequestQueue requestQueue) {
		mRequestQueue = requestQueue;
	}

	/**
	 * Writes the LOCK command to the key-function characteristic and emits the device's
	 * RemoteControlResult. Nothing is sent until the returned Observable is subscribed.
	 */
	@Override
	public Observable<RemoteControlResult> lock(final String macAddress) {
		// The capacity check runs when lock is called, not when the result is subscribed, and it
		// uses a strict comparison, so a count exactly equal to QUEUE_SIZE still passes. On
		// failure the error Observable is returned and no counter value is consumed.
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		// Example: on a fresh instance incrementAndGet returns 1, so address string M gives key M1
		// and the next call of any method gives M2. The key is fixed per returned Observable, so a
		// second subscription to the same Observable registers under the same key.
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		// just followed by flatMap postpones the OnSubscribe body until subscription. Inside it,
		// address is the same string as macAddress.
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<RemoteControlResult>() {
			@Override
			public void call(Subscriber<? super RemoteControlResult> subscriber) {
				// Command writes go to SPIRIT_KEYFUNC under SERVICE_SPIRIT_SYNC_DATA. The other
				// commands in this class share this target and differ only in the constant handed
				// to getParamsContent on the next line.
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_KEYFUNC);
				byte[] params = RK4102BleParamUtils.getParamsContent(RK4102BleParamUtils.LOCK);
				// The success callback emits the delivered value and completes at once, so a
				// subscription yields at most one item. Request failures are forwarded to onError
				// unchanged.
				BleRequest<RemoteControlResult> request = new BleRequest<>(1, target, params, (RemoteControlResult response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				request.setAuthCodeCreator(mAuthCodeCreator);
				// The whole response.data is converted, with no getParamsContent step, unlike the
				// parameter reads further down. On a reflection or field-conversion exception the
				// parser prints the trace, signals ParseError to the subscriber itself and returns
				// null.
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
				// The request is registered before it is queued, so an unsubscribe that arrives as
				// soon as the queue holds it can already find it and cancel it.
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				mRequestQueue.add(request);
			}
		})).doOnUnsubscribe(() -> {
			// The lookup takes the same lock as the registration. A null result means nothing was
			// registered under this key, or the entry was already removed.
			synchronized (allRequest) {
				BleRequest<?> request = allRequest.get(key);
				if (request != null) {
					// A request that has already delivered its response is only forgotten, not
					// cancelled. A request still waiting is cancelled through BleRequest.cancel.
					if (!request.hasHadResponseDelivered()) {
						request.cancel();
					}
					// The entry is removed in both branches, so the map holds a key only from
					// registration until the unsubscribe hook runs.
					allRequest.remove(key);
				}
			}
		});
	}

	/**
	 * Same flow and target as lock, with the UNLOCK constant. Because all methods share one
	 * counter, a lock and an unlock on the same address always get different keys.
	 */
	@Override
	public Observable<RemoteControlResult> unlock(final String macAddress) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		// This counter value is taken even if the Observable is never subscribed; keys stay
		// unique, they just skip numbers.
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<RemoteControlResult>() {
			@Override
			public void call(Subscriber<? super RemoteControlResult> subscriber) {
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_KEYFUNC);
				// Only this constant differs from lock. The parser and target are the same, so
				// both commands emit RemoteControlResult.
				byte[] params = RK4102BleParamUtils.getParamsContent(RK4102BleParamUtils.UNLOCK);
				BleRequest<RemoteControlResult> request = new BleRequest<>(1, target, params, (RemoteControlResult response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				// mAuthCodeCreator is read here, at subscription time, not at the moment unlock
				// was called.
				request.setAuthCodeCreator(mAuthCodeCreator);
				request.setResponseDataParser(response -> {
					RemoteControlResult result = null;
					try {
						result = RkFieldConverter.bytes2entity(new RemoteControlResult(), response.data);
					} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
						e.printStackTrace();
						// onError is sent from inside the parser, before the request framework
						// sees the null it returns.
						subscriber.onError(new ParseError(e));
					}
					return result;
				});
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				mRequestQueue.add(request);
			}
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
	 * Writes the FIND command to the key-function characteristic. Registration, queueing and
	 * cancellation work exactly as in lock.
	 */
	@Override
	public Observable<RemoteControlResult> find(final String macAddress) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<RemoteControlResult>() {
			@Override
			public void call(Subscriber<? super RemoteControlResult> subscriber) {
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_KEYFUNC);
				// The command bytes come from getParamsContent given the FIND constant. The
				// request type argument 1 matches the other calls that send a payload, while
				// getVehicleStatus and getFault pass 0 with no payload.
				byte[] params = RK4102BleParamUtils.getParamsContent(RK4102BleParamUtils.FIND);
				BleRequest<RemoteControlResult> request = new BleRequest<>(1, target, params, (RemoteControlResult response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				request.setAuthCodeCreator(mAuthCodeCreator);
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
				// Holding the lock here keeps a concurrent unsubscribe from reading the map while
				// this put is in progress.
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				mRequestQueue.add(request);
			}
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
	 * Writes the OPEN_BOX command to the key-function characteristic and emits
	 * RemoteControlResult.
	 */
	@Override
	public Observable<RemoteControlResult> openBox(final String macAddress) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		// Two openBox calls on the same vehicle made back to back still get different keys,
		// because the counter suffix differs, so cancelling one leaves the other registered.
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<RemoteControlResult>() {
			@Override
			public void call(Subscriber<? super RemoteControlResult> subscriber) {
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_KEYFUNC);
				// OPEN_BOX is the only input that separates this method from lock, unlock, find,
				// powerOn and powerOff.
				byte[] params = RK4102BleParamUtils.getParamsContent(RK4102BleParamUtils.OPEN_BOX);
				BleRequest<RemoteControlResult> request = new BleRequest<>(1, target, params, (RemoteControlResult response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				request.setAuthCodeCreator(mAuthCodeCreator);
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
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				mRequestQueue.add(request);
			}
		})).doOnUnsubscribe(() -> {
			synchronized (allRequest) {
				BleRequest<?> request = allRequest.get(key);
				if (request != null) {
					// hasHadResponseDelivered is checked inside the lock, so the check and the
					// cancel act on the same request object that was registered under this key.
					if (!request.hasHadResponseDelivered()) {
						request.cancel();
					}
					allRequest.remove(key);
				}
			}
		});
	}

	/**
	 * Writes the POWER_ON command to the key-function characteristic. No retry policy is set, so
	 * the request keeps whatever policy BleRequest carries by default.
	 */
	@Override
	public Observable<RemoteControlResult> powerOn(final String macAddress) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<RemoteControlResult>() {
			@Override
			public void call(Subscriber<? super RemoteControlResult> subscriber) {
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_KEYFUNC);
				// POWER_ON selects the command bytes; the parser on the reply is identical to the
				// one in lock.
				byte[] params = RK4102BleParamUtils.getParamsContent(RK4102BleParamUtils.POWER_ON);
				BleRequest<RemoteControlResult> request = new BleRequest<>(1, target, params, (RemoteControlResult response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				request.setAuthCodeCreator(mAuthCodeCreator);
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
				// The put comes before mRequestQueue.add here as in every method; reversing the
				// two would leave a window in which a queued request has no map entry to cancel.
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				mRequestQueue.add(request);
			}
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
	 * Writes the POWER_OFF command to the key-function characteristic and emits
	 * RemoteControlResult.
	 */
	@Override
	public Observable<RemoteControlResult> powerOff(final String macAddress) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<RemoteControlResult>() {
			@Override
			public void call(Subscriber<? super RemoteControlResult> subscriber) {
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_KEYFUNC);
				// POWER_OFF selects the command bytes; target, type argument 1 and parser are the
				// same as for powerOn.
				byte[] params = RK4102BleParamUtils.getParamsContent(RK4102BleParamUtils.POWER_OFF);
				BleRequest<RemoteControlResult> request = new BleRequest<>(1, target, params, (RemoteControlResult response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				request.setAuthCodeCreator(mAuthCodeCreator);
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
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				mRequestQueue.add(request);
			}
		})).doOnUnsubscribe(() -> {
			synchronized (allRequest) {
				BleRequest<?> request = allRequest.get(key);
				if (request != null) {
					if (!request.hasHadResponseDelivered()) {
						// Cancelling only requests that have not delivered a response means an
						// unsubscribe after onNext does not reach into a finished request.
						request.cancel();
					}
					allRequest.remove(key);
				}
			}
		});
	}

	/**
	 * Reads the SPIRIT_SYNCDATA characteristic instead of writing a command, and converts the raw
	 * reply into VehicleStatus.
	 */
	@Override
	public Observable<VehicleStatus> getVehicleStatus(final String macAddress) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<VehicleStatus>() {
			@Override
			public void call(Subscriber<? super VehicleStatus> subscriber) {
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_SYNCDATA);
				// Passes type 0 and null params, the same pair getFault uses. The parameter reads
				// instead send a READ frame with type 1 to SPIRIT_WRT_PARAM.
				BleRequest<VehicleStatus> request = new BleRequest<>(0, target, null, (VehicleStatus response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				request.setAuthCodeCreator(mAuthCodeCreator);
				request.setResponseDataParser(response -> {
					VehicleStatus vehicleStatus = null;
					try {
						// The reply is converted whole, as with the commands, not through
						// getParamsContent as with the parameter reads.
						vehicleStatus = RkFieldConverter.bytes2entity(new VehicleStatus(), response.data);
					} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
						e.printStackTrace();
						subscriber.onError(new ParseError(e));
					}
					return vehicleStatus;
				});
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				// This body has no try block. An exception from createTarget or from queueing
				// leaves call and is not caught by this method.
				mRequestQueue.add(request);
			}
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
	 * Reads SPIRIT_FAULTDATA with no payload and converts the reply into RK4102Fault.
	 */
	@Override
	public Observable<RK4102Fault> getFault(final String macAddress) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<RK4102Fault>() {
			@Override
			public void call(Subscriber<? super RK4102Fault> subscriber) {
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_FAULTDATA);
				BleRequest<RK4102Fault> request = new BleRequest<>(0, target, null, (RK4102Fault response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				request.setAuthCodeCreator(mAuthCodeCreator);
				// The fault read gets a DefaultRetryPolicy built from 30000, 0 and 1.0F;
				// requestUpgrade uses the same three values, while the package steps use 5 * 1000
				// = 5000 as the first argument. No other read in this class sets a policy.
				request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
				request.setResponseDataParser(response -> {
					RK4102Fault result = null;
					try {
						result = RkFieldConverter.bytes2entity(new RK4102Fault(), response.data);
					} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
						e.printStackTrace();
						subscriber.onError(new ParseError(e));
					}
					return result;
				});
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				mRequestQueue.add(request);
			}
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
	 * Reads the firmware version for the given type through the parameter characteristic and emits
	 * FirmwareVersion4102.
	 */
	@Override
	public Observable<FirmwareVersion4102> getFirmwareVersion(final String macAddress, final int type) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<FirmwareVersion4102>() {
			@Override
			public void call(Subscriber<? super FirmwareVersion4102> subscriber) {
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
				// type is narrowed to a single byte, so only its low eight bits are sent. For
				// example 200 becomes -56 and 256 becomes 0, which the device cannot tell apart
				// from a type of 0.
				byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.READ, RK4102BleParamUtils.FIRM_WARE_INDEX, new byte[]{(byte) type});
				BleRequest<FirmwareVersion4102> request = new BleRequest<>(1, target, params, (FirmwareVersion4102 response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				request.setAuthCodeCreator(mAuthCodeCreator);
				request.setResponseDataParser(response -> {
					FirmwareVersion4102 result = null;
					try {
						// getParamsContent is applied to the reply before conversion. This step is
						// shared by every READ through SPIRIT_WRT_PARAM, so the entity is built
						// from the bytes it returns rather than from the whole frame.
						byte[] content = RK4102BleParamUtils.getParamsContent(response.data);
						result = RkFieldConverter.bytes2entity(new FirmwareVersion4102(), content);
					} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
						e.printStackTrace();
						subscriber.onError(new ParseError(e));
					}
					return result;
				});
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				mRequestQueue.add(request);
			}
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
	 * Writes one RemoteController entity with the WRITE flag and RC_INDEX, then emits the device's
	 * ConfigResult.
	 */
	@Override
	public Observable<ConfigResult> syncRemoteController(final String macAddress, final RemoteController remoteController) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<ConfigResult>() {
			@Override
			public void call(Subscriber<? super ConfigResult> subscriber) {
				// The try block catches any exception thrown while building or queueing, including
				// conversion failures in entity2bytes. The exception is passed to onError as it
				// is, not wrapped in ParseError. If the failure happens before the put, nothing is
				// registered and the unsubscribe hook finds no entry.
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
					// entity2bytes runs at subscription, so the fields remoteController holds when
					// the Observable is subscribed are what get sent, not the ones it held when
					// the method was called.
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.WRITE, RK4102BleParamUtils.RC_INDEX, RkFieldConverter.entity2bytes(remoteController));
					BleRequest<ConfigResult> request = new BleRequest<>(1, target, params, (ConfigResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						ConfigResult result = null;
						try {
							// Write replies are converted whole into ConfigResult, without the
							// getParamsContent step the reads use.
							result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Reads the RemoteController for one index through RC_INDEX, the same index constant
	 * syncRemoteController writes with.
	 */
	@Override
	public Observable<RemoteController> getRemoteControllers(final String macAddress, final int index) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		// The method-name prefix and the index keep this key apart from other methods' keys.
		final String key = "getRemoteControllers" + macAddress + sequence + ":" + index;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<RemoteController>() {
			@Override
			public void call(Subscriber<? super RemoteController> subscriber) {
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
				// index is narrowed to one byte the same way as type in getFirmwareVersion, so 130
				// becomes -126 and 257 becomes 1.
				byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.READ, RK4102BleParamUtils.RC_INDEX, new byte[]{(byte) index});
				BleRequest<RemoteController> request = new BleRequest<>(1, target, params, (RemoteController response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				request.setAuthCodeCreator(mAuthCodeCreator);
				request.setResponseDataParser(response -> {
					RemoteController result = null;
					try {
						// The reply is first reduced by getParamsContent, as in the other reads,
						// before it becomes a RemoteController.
						byte[] content = RK4102BleParamUtils.getParamsContent(response.data);
						result = RkFieldConverter.bytes2entity(new RemoteController(), content);
					} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
						e.printStackTrace();
						subscriber.onError(new ParseError(e));
					}
					return result;
				});
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				mRequestQueue.add(request);
			}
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
	 * Writes a display flag under REMAINDER_RANGE_INDEX and emits the device's ConfigResult.
	 */
	@Override
	public Observable<ConfigResult> setRemainderRange(final String macAddress, final boolean display) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<ConfigResult>() {
			@Override
			public void call(Subscriber<? super ConfigResult> subscriber) {
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
					// display is mapped by changeBoolean2Int and then passed to getParamsContent
					// to form the payload. setGatewayStatus builds its payload the same way from
					// open.
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.WRITE, RK4102BleParamUtils.REMAINDER_RANGE_INDEX,
							RK4102BleParamUtils.getParamsContent(RK4102BleParamUtils.changeBoolean2Int(display)));
					BleRequest<ConfigResult> request = new BleRequest<>(1, target, params, (ConfigResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						ConfigResult result = null;
						try {
							result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					// A failure anywhere in the body, including payload building, is printed and
					// then sent to onError. Nothing is queued if the failure happens before
					// mRequestQueue.add.
					e.printStackTrace();
					subscriber.onError(e);
				}
			}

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
	 * Reads REMAINDER_RANGE_INDEX with no payload and converts the bytes getParamsContent returns
	 * from the reply into RemainderRangeStatus.
	 */
	@Override
	public Observable<RemainderRangeStatus> getRemainderRangeStatus(final String macAddress) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<RemainderRangeStatus>() {
			@Override
			public void call(Subscriber<? super RemainderRangeStatus> subscriber) {
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
				// Parameter reads pass null as the third argument of combinParams; how that null
				// is framed is left to combinParams.
				byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.READ, RK4102BleParamUtils.REMAINDER_RANGE_INDEX, null);
				BleRequest<RemainderRangeStatus> request = new BleRequest<>(1, target, params, (RemainderRangeStatus response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				request.setAuthCodeCreator(mAuthCodeCreator);
				request.setResponseDataParser(response -> {
					RemainderRangeStatus result = null;
					try {
						byte[] content = RK4102BleParamUtils.getParamsContent(response.data);
						result = RkFieldConverter.bytes2entity(new RemainderRangeStatus(), content);
					} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
						e.printStackTrace();
						subscriber.onError(new ParseError(e));
					}
					return result;
				});
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				mRequestQueue.add(request);
			}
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
	 * Writes BatteryParameter with id 3, the same id getBatteryParameter reads.
	 */
	@Override
	public Observable<ConfigResult> setBatteryParameter(final String macAddress, final BatteryParameter batteryParameter) {
		// Same capacity check as every method. When it fails, the batteryParameter argument is
		// never serialised.
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<ConfigResult>() {
			@Override
			public void call(Subscriber<? super ConfigResult> subscriber) {
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
					// entity2bytes may throw on a field it cannot convert. That exception lands in
					// the catch below and reaches onError before any request is registered or
					// queued.
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.WRITE, RK4102BleParamUtils.BATTERY_PARAMS_INDEX, RkFieldConverter.entity2bytes(batteryParameter));
					BleRequest<ConfigResult> request = new BleRequest<>(1, target, params, (ConfigResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						ConfigResult result = null;
						try {
							result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}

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
	 * Reads BATTERY_PARAMS_INDEX and builds BatteryParameter from the bytes getParamsContent
	 * extracts from the reply.
	 */
	@Override
	public Observable<BatteryParameter> getBatteryParameter(final String macAddress) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<BatteryParameter>() {
			@Override
			public void call(Subscriber<? super BatteryParameter> subscriber) {
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
				byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.READ, RK4102BleParamUtils.BATTERY_PARAMS_INDEX, null);
				BleRequest<BatteryParameter> request = new BleRequest<>(1, target, params, (BatteryParameter response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				request.setAuthCodeCreator(mAuthCodeCreator);
				request.setResponseDataParser(response -> {
					BatteryParameter result = null;
					try {
						// Here the reply has to pass through getParamsContent first, whereas
						// setBatteryParameter converts its ConfigResult reply whole.
						byte[] content = RK4102BleParamUtils.getParamsContent(response.data);
						result = RkFieldConverter.bytes2entity(new BatteryParameter(), content);
					} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
						e.printStackTrace();
						subscriber.onError(new ParseError(e));
					}
					return result;
				});
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				mRequestQueue.add(request);
			}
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
	 * Writes an ElectricMachineParameter entity under ELEC_MACHINE_INDEX and emits the device's
	 * ConfigResult.
	 */
	@Override
	public Observable<ConfigResult> setElectricMachineParameter(final String macAddress, final ElectricMachineParameter electricMachineParameter) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<ConfigResult>() {
			@Override
			public void call(Subscriber<? super ConfigResult> subscriber) {
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
					// The entity is serialised by entity2bytes at subscription time, inside the
					// try, so a conversion failure goes to onError.
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.WRITE, RK4102BleParamUtils.ELEC_MACHINE_INDEX, RkFieldConverter.entity2bytes(electricMachineParameter));
					BleRequest<ConfigResult> request = new BleRequest<>(1, target, params, (ConfigResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						ConfigResult result = null;
						try {
							result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Reads ELEC_MACHINE_INDEX and converts the reduced reply into ElectricMachineParameter; this
	 * read has no try around building the request.
	 */
	@Override
	public Observable<ElectricMachineParameter> getElectricMachineParameter(final String macAddress) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<ElectricMachineParameter>() {
			@Override
			public void call(Subscriber<? super ElectricMachineParameter> subscriber) {
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
				byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.READ, RK4102BleParamUtils.ELEC_MACHINE_INDEX, null);
				BleRequest<ElectricMachineParameter> request = new BleRequest<>(1, target, params, (ElectricMachineParameter response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				request.setAuthCodeCreator(mAuthCodeCreator);
				request.setResponseDataParser(response -> {
					ElectricMachineParameter result = null;
					try {
						// The same index constant used by setElectricMachineParameter selects the
						// data, so a write followed by this read targets the same parameter block.
						byte[] content = RK4102BleParamUtils.getParamsContent(response.data);
						result = RkFieldConverter.bytes2entity(new ElectricMachineParameter(), content);
					} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
						e.printStackTrace();
						subscriber.onError(new ParseError(e));
					}
					return result;
				});
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				mRequestQueue.add(request);
			}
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
	 * Writes an RK4102ECUParameter entity under ECU_PARAMS_INDEX and emits ConfigResult.
	 */
	@Override
	public Observable<ConfigResult> setECUParameter(final String macAddress, final RK4102ECUParameter ecuParameter) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<ConfigResult>() {
			@Override
			public void call(Subscriber<? super ConfigResult> subscriber) {
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
					// Payload building follows the other entity writes: WRITE flag, index
					// constant, then the bytes from entity2bytes.
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.WRITE, RK4102BleParamUtils.ECU_PARAMS_INDEX, RkFieldConverter.entity2bytes(ecuParameter));
					BleRequest<ConfigResult> request = new BleRequest<>(1, target, params, (ConfigResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						ConfigResult result = null;
						try {
							result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Reads ECU_PARAMS_INDEX and emits RK4102ECUParameter. Unlike most reads, its body sits in a
	 * try block, so a failure while building or queueing is printed and passed to onError from
	 * here.
	 */
	@Override
	public Observable<RK4102ECUParameter> getECUParameter(final String macAddress) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<RK4102ECUParameter>() {
			@Override
			public void call(Subscriber<? super RK4102ECUParameter> subscriber) {
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.READ, RK4102BleParamUtils.ECU_PARAMS_INDEX, null);
					BleRequest<RK4102ECUParameter> request = new BleRequest<>(1, target, params, (RK4102ECUParameter response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						RK4102ECUParameter result = null;
						try {
							// The reply goes through getParamsContent before conversion; a
							// conversion failure inside the parser still produces ParseError,
							// separately from the outer catch.
							byte[] content = RK4102BleParamUtils.getParamsContent(response.data);
							result = RkFieldConverter.bytes2entity(new RK4102ECUParameter(), content);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Writes a CustParameter entity under CUST_PARAMS_INDEX and emits ConfigResult.
	 */
	@Override
	public Observable<ConfigResult> setCustParameter(final String macAddress, final CustParameter custParameter) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<ConfigResult>() {
			@Override
			public void call(Subscriber<? super ConfigResult> subscriber) {
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
					// The serialised entity follows the WRITE flag and index; any exception from
					// entity2bytes is caught below.
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.WRITE, RK4102BleParamUtils.CUST_PARAMS_INDEX, RkFieldConverter.entity2bytes(custParameter));
					BleRequest<ConfigResult> request = new BleRequest<>(1, target, params, (ConfigResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						ConfigResult result = null;
						try {
							result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Reads CUST_PARAMS_INDEX and emits CustParameter. Like getECUParameter, it wraps request
	 * building in a try block.
	 */
	@Override
	public Observable<CustParameter> getCustParameter(final String macAddress) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<CustParameter>() {
			@Override
			public void call(Subscriber<? super CustParameter> subscriber) {
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.READ, RK4102BleParamUtils.CUST_PARAMS_INDEX, null);
					BleRequest<CustParameter> request = new BleRequest<>(1, target, params, (CustParameter response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						CustParameter result = null;
						try {
							// The bytes getParamsContent returns are what bytes2entity maps onto
							// the CustParameter fields.
							byte[] content = RK4102BleParamUtils.getParamsContent(response.data);
							result = RkFieldConverter.bytes2entity(new CustParameter(), content);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Writes call and message settings under CALL_AND_MSG_INDEX and emits ConfigResult.
	 */
	@Override
	public Observable<ConfigResult> setCallAndMsgParameter(final String macAddress, final CallAndMsgParameter callAndMsgParameter) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<ConfigResult>() {
			@Override
			public void call(Subscriber<? super ConfigResult> subscriber) {
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
					// The payload comes from BitConvert.convertCallAndMsgParameter rather than
					// entity2bytes, so this entity's byte layout is decided in BitConvert and not
					// by RkFieldConverter field mapping.
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.WRITE, RK4102BleParamUtils.CALL_AND_MSG_INDEX, BitConvert.convertCallAndMsgParameter(callAndMsgParameter));
					BleRequest<ConfigResult> request = new BleRequest<>(1, target, params, (ConfigResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						ConfigResult result = null;
						try {
							result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Writes MotorControllerParameter with id 18, the same id the getter reads.
	 */
	@Override
	public Observable<ConfigResult> setMotorControllerParameter(final String macAddress, final MotorControllerParameter motorControllerParameter) {
		// The capacity check and key follow the same pattern as the other writes; the method is
		// otherwise an entity write to SPIRIT_WRT_PARAM.
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<ConfigResult>() {
			@Override
			public void call(Subscriber<? super ConfigResult> subscriber) {
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
					// MOTOR_CONTROLLER_INDEX selects the block and entity2bytes supplies the
					// payload; getMotorControllerParameter reads with the same constant.
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.WRITE, RK4102BleParamUtils.MOTOR_CONTROLLER_INDEX, RkFieldConverter.entity2bytes(motorControllerParameter));
					BleRequest<ConfigResult> request = new BleRequest<>(1, target, params, (ConfigResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						ConfigResult result = null;
						try {
							result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Reads MOTOR_CONTROLLER_INDEX and converts the reduced reply into MotorControllerParameter.
	 */
	@Override
	public Observable<MotorControllerParameter> getMotorControllerParameter(final String macAddress) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<MotorControllerParameter>() {
			@Override
			public void call(Subscriber<? super MotorControllerParameter> subscriber) {
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
				byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.READ, RK4102BleParamUtils.MOTOR_CONTROLLER_INDEX, null);
				BleRequest<MotorControllerParameter> request = new BleRequest<>(1, target, params, (MotorControllerParameter response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				request.setAuthCodeCreator(mAuthCodeCreator);
				request.setResponseDataParser(response -> {
					MotorControllerParameter result = null;
					try {
						// Only the bytes from getParamsContent reach bytes2entity, as in every
						// parameter read.
						byte[] content = RK4102BleParamUtils.getParamsContent(response.data);
						result = RkFieldConverter.bytes2entity(new MotorControllerParameter(), content);
					} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
						e.printStackTrace();
						subscriber.onError(new ParseError(e));
					}
					return result;
				});
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				mRequestQueue.add(request);
			}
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
	 * Writes a SpeedParameter entity under SPEED_INDEX and emits ConfigResult.
	 */
	@Override
	public Observable<ConfigResult> setSpeedParameter(final String macAddress, final SpeedParameter speedParameter) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<ConfigResult>() {
			@Override
			public void call(Subscriber<? super ConfigResult> subscriber) {
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
					// Serialising inside the try means a speedParameter that entity2bytes cannot
					// convert ends in onError, with nothing queued.
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.WRITE, RK4102BleParamUtils.SPEED_INDEX, RkFieldConverter.entity2bytes(speedParameter));
					BleRequest<ConfigResult> request = new BleRequest<>(1, target, params, (ConfigResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						ConfigResult result = null;
						try {
							result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Reads SPEED_INDEX and emits SpeedParameter built from the getParamsContent result.
	 */
	@Override
	public Observable<SpeedParameter> getSpeedParameter(final String macAddress) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<SpeedParameter>() {
			@Override
			public void call(Subscriber<? super SpeedParameter> subscriber) {
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
				byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.READ, RK4102BleParamUtils.SPEED_INDEX, null);
				BleRequest<SpeedParameter> request = new BleRequest<>(1, target, params, (SpeedParameter response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				request.setAuthCodeCreator(mAuthCodeCreator);
				request.setResponseDataParser(response -> {
					SpeedParameter result = null;
					try {
						byte[] content = RK4102BleParamUtils.getParamsContent(response.data);
						result = RkFieldConverter.bytes2entity(new SpeedParameter(), content);
					} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
						e.printStackTrace();
						subscriber.onError(new ParseError(e));
					}
					return result;
				});
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				// Queued only after registration, so unsubscribing right after subscribe can
				// cancel this read.
				mRequestQueue.add(request);
			}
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
	 * Writes a GearParameter entity under GEAR_INDEX and emits ConfigResult.
	 */
	@Override
	public Observable<ConfigResult> setGearParameter(final String macAddress, final GearParameter gearParameter) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<ConfigResult>() {
			@Override
			public void call(Subscriber<? super ConfigResult> subscriber) {
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
					// Same framing as the other entity writes, with GEAR_INDEX as the block
					// selector.
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.WRITE, RK4102BleParamUtils.GEAR_INDEX, RkFieldConverter.entity2bytes(gearParameter));
					BleRequest<ConfigResult> request = new BleRequest<>(1, target, params, (ConfigResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						ConfigResult result = null;
						try {
							result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Reads GEAR_INDEX and converts the reduced reply into GearParameter.
	 */
	@Override
	public Observable<GearParameter> getGearParameter(final String macAddress) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<GearParameter>() {
			@Override
			public void call(Subscriber<? super GearParameter> subscriber) {
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
				byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.READ, RK4102BleParamUtils.GEAR_INDEX, null);
				BleRequest<GearParameter> request = new BleRequest<>(1, target, params, (GearParameter response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				request.setAuthCodeCreator(mAuthCodeCreator);
				request.setResponseDataParser(response -> {
					GearParameter result = null;
					try {
						byte[] content = RK4102BleParamUtils.getParamsContent(response.data);
						// Conversion failures surface as ParseError through the subscriber, after
						// which the parser returns null.
						result = RkFieldConverter.bytes2entity(new GearParameter(), content);
					} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
						e.printStackTrace();
						subscriber.onError(new ParseError(e));
					}
					return result;
				});
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				mRequestQueue.add(request);
			}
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
	 * Writes a TurboParameter entity under TURBO_INDEX and emits ConfigResult.
	 */
	@Override
	public Observable<ConfigResult> setTurboParameter(final String macAddress, final TurboParameter turboParameter) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<ConfigResult>() {
			@Override
			public void call(Subscriber<? super ConfigResult> subscriber) {
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
					// TURBO_INDEX selects the block; getTurboParameter reads back with the same
					// constant.
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.WRITE, RK4102BleParamUtils.TURBO_INDEX, RkFieldConverter.entity2bytes(turboParameter));
					BleRequest<ConfigResult> request = new BleRequest<>(1, target, params, (ConfigResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						ConfigResult result = null;
						try {
							result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Reads TURBO_INDEX and emits TurboParameter from the bytes getParamsContent returns.
	 */
	@Override
	public Observable<TurboParameter> getTurboParameter(final String macAddress) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<TurboParameter>() {
			@Override
			public void call(Subscriber<? super TurboParameter> subscriber) {
				String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
				byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.READ, RK4102BleParamUtils.TURBO_INDEX, null);
				BleRequest<TurboParameter> request = new BleRequest<>(1, target, params, (TurboParameter response) -> {
					subscriber.onNext(response);
					subscriber.onCompleted();
				}, subscriber::onError);
				request.setAuthCodeCreator(mAuthCodeCreator);
				request.setResponseDataParser(response -> {
					TurboParameter result = null;
					try {
						byte[] content = RK4102BleParamUtils.getParamsContent(response.data);
						result = RkFieldConverter.bytes2entity(new TurboParameter(), content);
					} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
						e.printStackTrace();
						subscriber.onError(new ParseError(e));
					}
					return result;
				});
				synchronized (allRequest) {
					allRequest.put(key, request);
				}
				// As with every read, the request stays in allRequest until the unsubscribe hook
				// removes it.
				mRequestQueue.add(request);
			}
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
	 * Writes an on or off flag under GATEWAY_STATUS_INDEX and emits ConfigResult.
	 */
	@Override
	public Observable<ConfigResult> setGatewayStatus(final String macAddress, final boolean open) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<ConfigResult>() {
			@Override
			public void call(Subscriber<? super ConfigResult> subscriber) {
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_WRT_PARAM);
					// open is turned into a payload through changeBoolean2Int and
					// getParamsContent, the same way setRemainderRange handles display.
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.WRITE, RK4102BleParamUtils.GATEWAY_STATUS_INDEX, RK4102BleParamUtils.getParamsContent(RK4102BleParamUtils.changeBoolean2Int(open)));
					BleRequest<ConfigResult> request = new BleRequest<>(1, target, params, (ConfigResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						ConfigResult result = null;
						try {
							result = RkFieldConverter.bytes2entity(new ConfigResult(), response.data);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Sends the upgrade request to the SPIRIT_UEUPGRADE characteristic and emits
	 * UpgradeRequestResult. Nothing in this class enforces an order among the upgrade calls; each
	 * one is an independent request.
	 */
	@Override
	public Observable<UpgradeRequestResult> requestUpgrade(final String macAddress, final UpgradeFirmware upgradeFirmware) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<UpgradeRequestResult>() {
			@Override
			public void call(Subscriber<? super UpgradeRequestResult> subscriber) {
				try {
					// The upgrade steps, except frame data, use SPIRIT_UEUPGRADE under the same
					// service as every other call here.
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_UEUPGRADE);
					// This combinParams overload takes only an index and the entity bytes, with no
					// READ or WRITE flag, unlike the parameter calls.
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.UPGRADE_REQUEST_INDEX, RkFieldConverter.entity2bytes(upgradeFirmware));
					BleRequest<UpgradeRequestResult> request = new BleRequest<>(1, target, params, (UpgradeRequestResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					// The retry policy uses 30000 as its first argument, six times the 5000 used
					// by startPackage, endPackage and checkUpgradeFileMD5.
					request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						UpgradeRequestResult result = null;
						try {
							result = RkFieldConverter.bytes2entity(new UpgradeRequestResult(), response.data);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Sends the start-of-package descriptor to SPIRIT_UEUPGRADE and emits UpgradeResult.
	 */
	@Override
	public Observable<UpgradeResult> startPackage(final String macAddress, final UpgradeStartPackage upgradeStartPackage) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<UpgradeResult>() {
			@Override
			public void call(Subscriber<? super UpgradeResult> subscriber) {
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_UEUPGRADE);
					// The UpgradeStartPackage entity is serialised under PACKAGE_START_INDEX with
					// the two-argument combinParams.
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.PACKAGE_START_INDEX, RkFieldConverter.entity2bytes(upgradeStartPackage));
					BleRequest<UpgradeResult> request = new BleRequest<>(1, target, params, (UpgradeResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					// 5 * 1000 gives 5000 as the first argument, with 0 and 1.0F; the same policy
					// is set on transmitFrameData, endPackage and checkUpgradeFileMD5.
					request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0F));
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						UpgradeResult result = null;
						try {
							result = RkFieldConverter.bytes2entity(new UpgradeResult(), response.data);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Writes one block of caller-supplied bytes to SPIRIT_UEUPGRADE_DATA and emits whatever the
	 * request delivers.
	 */
	@Override
	public Observable<UpgradeResult> transmitFrameData(final String macAddress, final byte[] data) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<UpgradeResult>() {
			@Override
			public void call(Subscriber<? super UpgradeResult> subscriber) {
				try {
					// Frame data goes to its own characteristic, SPIRIT_UEUPGRADE_DATA, not to
					// SPIRIT_UEUPGRADE used by the other upgrade steps.
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA,  CGGattAttributes.SPIRIT_UEUPGRADE_DATA);
					// The caller's array is handed to BleRequest as given, with no index or flag
					// added by combinParams.
					BleRequest<UpgradeResult> request = new BleRequest<>(1, target, data, (UpgradeResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					// Same 5000-based policy as the package start and end, set before the auth
					// code creator as in the other upgrade steps.
					request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0F));
					request.setAuthCodeCreator(mAuthCodeCreator);
					// frame data has no parsed result
					request.setResponseDataParser(response -> {
						UpgradeResult result = null;
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Sends the end-of-package descriptor under PACKAGE_END_INDEX and emits UpgradeResult.
	 */
	@Override
	public Observable<UpgradeResult> endPackage(final String macAddress, final UpgradeEndPackage upgradeEndPackage) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<UpgradeResult>() {
			@Override
			public void call(Subscriber<? super UpgradeResult> subscriber) {
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_UEUPGRADE);
					// UpgradeEndPackage is serialised inside the try, so a conversion failure ends
					// the subscription with that exception.
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.PACKAGE_END_INDEX, RkFieldConverter.entity2bytes(upgradeEndPackage));
					BleRequest<UpgradeResult> request = new BleRequest<>(1, target, params, (UpgradeResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0F));
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						UpgradeResult result = null;
						try {
							result = RkFieldConverter.bytes2entity(new UpgradeResult(), response.data);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Sends an UpgradeFirmwareCheck entity under MD5_CHECK_INDEX to SPIRIT_UEUPGRADE and emits
	 * UpgradeResult.
	 */
	@Override
	public Observable<UpgradeResult> checkUpgradeFileMD5(final String macAddress, final UpgradeFirmwareCheck upgradeFirmwareCheck) {
		if (mRequestQueue.getEnqueuedNumber() > RequestQueue.QUEUE_SIZE) {
			return Observable.error(new QueueBeFullError("队列任务数已达上限"));
		}
		final long sequence = keySequence.incrementAndGet();
		final String key = macAddress + sequence;
		return Observable.just(macAddress).flatMap(address -> Observable.create(new Observable.OnSubscribe<UpgradeResult>() {
			@Override
			public void call(Subscriber<? super UpgradeResult> subscriber) {
				try {
					String target = BleUtil.createTarget(address, CGGattAttributes.SERVICE_SPIRIT_SYNC_DATA, CGGattAttributes.SPIRIT_UEUPGRADE);
					// The check entity is framed with the two-argument combinParams like the other
					// upgrade steps, and its reply is converted whole into UpgradeResult.
					byte[] params = RK4102BleParamUtils.combinParams(RK4102BleParamUtils.MD5_CHECK_INDEX, RkFieldConverter.entity2bytes(upgradeFirmwareCheck));
					BleRequest<UpgradeResult> request = new BleRequest<>(1, target, params, (UpgradeResult response) -> {
						subscriber.onNext(response);
						subscriber.onCompleted();
					}, subscriber::onError);
					request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0F));
					request.setAuthCodeCreator(mAuthCodeCreator);
					request.setResponseDataParser(response -> {
						UpgradeResult result = null;
						try {
							result = RkFieldConverter.bytes2entity(new UpgradeResult(), response.data);
						} catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
							e.printStackTrace();
							subscriber.onError(new ParseError(e));
						}
						return result;
					});
					synchronized (allRequest) {
						allRequest.put(key, request);
					}
					mRequestQueue.add(request);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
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
	 * Replaces the creator used by requests subscribed from now on; the field is a plain reference
	 * with no lock.
	 */
	@Override
	public void setAuthCodeCreator(AuthCodeCreator value) {
		// Requests already subscribed keep the creator they were given, and null is accepted and
		// passed to later requests as it is.
		mAuthCodeCreator = value;
	}
}
